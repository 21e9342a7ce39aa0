/*
 * Initializes the SDK singletons from the Application, then registers activity counting, which
 * resets the started count to zero before any activity starts.
 */
package com.callalin.example;

import android.app.Application;

import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationManager;

/** The example app's Application: it starts the SDK. */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NXPApplicationManager.getInstance().onCreate(this);
        NXPActivityLifecycleCallbackManager.getInstance().registerToApplication(this);
    }
}
