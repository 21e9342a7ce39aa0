/*
 * Checks that NXPProviderManager.initialize registers a login provider for each listed type whose
 * plugin class is present, that it leaves the other listed types without a provider, and that the
 * Arena provider it returns opens its login dialog.
 */
package kr.co.callalin.npaccount.auth;

import static com.callalin.core.requestpostman.constants.NXToyLoginType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.SdkTestSupport;
import com.callalin.core.requestpostman.constants.NXToyLoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.google.NPGoogleGame;
import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.android.sns.nxarena.NXPArena;
import kr.co.callalin.android.sns.nxarena.ui.NXPArenaLoginDialog;
import kr.co.callalin.android.sns.nxcom.NPNexonCom;
import kr.co.callalin.android.sns.nxnet.NPNexonNet;

@RunWith(RobolectricTestRunner.class)
public class NXPProviderManagerTest {
    @Test
    public void initializeRegistersThePluginsWhoseSdksArePresent() {
        SdkTestSupport.start();
        // Put into the app meta-data before initialize, so it is present when providers are
        // registered.
        SdkTestSupport.metaData().putString("com.google.android.gms.games.APP_ID", "1234");
        NXPProviderManager manager = NXPProviderManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.initialize(activity);
        // Runs work that initialize posted to the main looper before any lookup.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(get(LoginTypeGameCenter) instanceof NPGoogleGame);
        assertTrue(get(LoginTypeGoogle) instanceof NPGoogleSignIn);
        assertTrue(get(LoginTypeNXCom) instanceof NPNexonCom);
        assertTrue(get(LoginTypeEmail) instanceof NPEmail);
        assertTrue(get(LoginTypeNXNet) instanceof NPNexonNet);
        assertTrue(get(LoginTypeNXArena) instanceof NXPArena);
        // These types get no provider, and getAllSNSList stays empty even though six providers are
        // registered.
        for (NXToyLoginType absent : new NXToyLoginType[] {LoginTypeFaceBook, LoginTypeTwitter, LoginTypeNaver,
                LoginTypeNaverChannel, LoginTypeDaumChannel, LoginTypeVKontakte}) {
            assertNull(get(absent));
        }
        assertTrue(manager.getAllSNSList().isEmpty());

        // A null callback is accepted here; pending fragment transactions and looper tasks are run
        // so the dialog is attached and visible.
        manager.getProvider(LoginTypeNXArena.getValue()).login(activity, null);
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag(NXPArenaLoginDialog.TAG).isVisible());
    }

    /**
     * Looks up by type.getValue(), which is the key getProvider takes.
     */
    private static Object get(NXToyLoginType type) {
        return NXPProviderManager.getInstance().getProvider(type.getValue());
    }
}
