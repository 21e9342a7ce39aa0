package com.callalin.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;

import org.robolectric.RuntimeEnvironment;

/** Starts the SDK as an app's Application does, with the manifest meta-data a test gives. */
public class SdkTestSupport {
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        metaData().putString(NXPApplicationConfigManager.KEY_SERVICE_ID, "testservice");
        NXPApplicationManager.getInstance().onCreate(app);
        NXPActivityLifecycleCallbackManager.getInstance().registerToApplication(app);
        return app;
    }

    /** The app's manifest meta-data, as the package manager hands it out. */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info.metaData;
    }
}
