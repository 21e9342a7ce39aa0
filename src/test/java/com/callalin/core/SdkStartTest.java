/*
 * Robolectric test of SDK start-up. Starting creates a session, two different device ids and the
 * service id from manifest meta-data. A second onCreate restores only what was saved. Foreground
 * tracking follows an activity's start and stop.
 */
package com.callalin.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kr.co.callalin.mdev.android.util.NXApplicationUtil;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void startBringsUpSessionIdsConfigAndForegroundTracking() {
        Application app = SdkTestSupport.start();
        NXToySessionManager sessions = NXToySessionManager.getInstance();
        assertNotNull(sessions.getSession());
        sessions.getSession().setNpsn(42L);
        sessions.getSession().setNPToken("token");
        // Only the values saved here survive the restart below.
        sessions.saveSession();
        String uuid = NXToyCommonPreferenceController.getInstance().getUUID();
        String uuid2 = NXToyCommonPreferenceController.getInstance().getUUID2();
        // The two ids must differ; the checks after the restart show that both are also kept.
        assertNotEquals(uuid, uuid2);

        sessions.getSession().setNpsn(7L); // not saved: a restart forgets it
        // Calling onCreate again acts as a restart: the session is reread from storage, so the
        // unsaved npsn 7 gives way to the saved 42.
        NXPApplicationManager.getInstance().onCreate(app);
        assertEquals(42L, sessions.getSession().getNpsn());
        assertEquals("token", sessions.getSession().getNPToken());
        assertEquals(uuid, NXToyCommonPreferenceController.getInstance().getUUID());
        assertEquals(uuid2, NXToyCommonPreferenceController.getInstance().getUUID2());
        // The service id is the value that SdkTestSupport.start wrote into the meta-data.
        assertEquals("testservice", NXPApplicationConfigManager.getInstance(true).getServiceId());

        // No activity has started yet, so the app does not count as foreground.
        assertFalse(NXApplicationUtil.isRunningForeground(app));
        // The lifecycle callbacks registered in SdkTestSupport.start see this started activity and
        // mark the app foreground.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(NXApplicationUtil.isRunningForeground(app));
        // After stop, no started activity remains, so the app is back in the background.
        controller.stop();
        assertFalse(NXApplicationUtil.isRunningForeground(app));
    }
}
