/*
 * Ties the SDK to this activity's lifecycle. onCreate sets up the provider manager with the
 * activity. Each activity result and permission result goes to an SDK singleton after the
 * framework's own handling. Provider lookups, such as the Arena one in ExampleRun, rely on
 * onCreate having run first.
 */
package com.callalin.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;

/** The example app's launcher activity: it brings up the auth plugins and hands results on to the SDK. */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so providers exist once the activity's setup returns.
        NXPProviderManager.getInstance().initialize(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NXRuntimePermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
