package com.callalin.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.toyserver.ToyServer;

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

    /** Starts the Toy server stand-in on a free port and points the SDK's server setting at it. */
    public static ToyServer startServer() throws java.io.IOException {
        ToyServer server = new ToyServer(0);
        server.start();
        metaData().putString(NXToyRequest.KEY_SERVER_URL, server.getBaseUrl());
        return server;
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
