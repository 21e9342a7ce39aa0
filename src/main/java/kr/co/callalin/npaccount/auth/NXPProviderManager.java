/*
 * Keeps one process-wide table from login type value to NPAuthPlugin, filled when initialize runs.
 * initialize hands an InitializationTask to the activity's UI thread. That task probes for each
 * optional SDK class with Class.forName and creates and registers a provider only when the probe
 * and its constructor succeed; it then registers the built-in providers without a probe. Until the
 * task has run, the typed getters and getProvider return null and getAllSNSList returns an empty
 * list.
 */
package kr.co.callalin.npaccount.auth;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.log.ToyLog;
import com.callalin.core.requestpostman.constants.NXToyLoginType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.daum.NPDaum;
import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.facebook.NPFacebook;
import kr.co.callalin.android.sns.google.NPGoogleGame;
import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.android.sns.naver.NPNaverChannel;
import kr.co.callalin.android.sns.nxarena.NXPArena;
import kr.co.callalin.android.sns.nxcom.NPNexonCom;
import kr.co.callalin.android.sns.nxnet.NPNexonNet;
import kr.co.callalin.android.sns.twitter.NPTwitter;

public class NXPProviderManager {
    private NPFacebook facebookProvider;
    private NPGoogleGame googleGameProvider;
    private NPTwitter twitterProvider;
    /**
     * Keys are NXToyLoginType values, and one plugin object can sit under more than one key.
     */
    private Map<Integer, NPAuthPlugin> providerMap = new HashMap<Integer, NPAuthPlugin>();


    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * makes the creation of the single instance happen once even across threads.
     */
    private static class Singleton {
        private static final NXPProviderManager instance = new NXPProviderManager();
    }


    public static NXPProviderManager getInstance() {
        return Singleton.instance;
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread and otherwise posts it, so
     * providers may not be ready when this returns. A second call overwrites entries under the
     * same keys.
     */
    public void initialize(Activity activity) {
        activity.runOnUiThread(new InitializationTask(activity));
    }

    public NPFacebook getFacebookProvider() {
        return facebookProvider;
    }

    public NPTwitter getTwitterProvider() {
        return twitterProvider;
    }

    /**
     * Only two of the typed providers are collected here; the game provider is left out even when
     * present.
     */
    public List<NPAuthPlugin> getAllSNSList() {
        List<NPAuthPlugin> list = new ArrayList<NPAuthPlugin>();
        if (facebookProvider != null) {
            list.add(facebookProvider);
        }

        if (twitterProvider != null) {
            list.add(twitterProvider);
        }

        return list;
    }

    public NPGoogleGame getGoogleGameProvider() {
        return googleGameProvider;
    }

    /**
     * Returns null for a type whose SDK probe failed, or before initialization.
     */
    public NPAuthPlugin getProvider(int loginType) {
        return providerMap.get(loginType);
    }

    private class InitializationTask implements Runnable {
        private Activity activity;

        public InitializationTask(Activity activity) {
            this.activity = activity;
        }


        @Override
        public void run() {
            try {
                // Class.forName throws ClassNotFoundException when the class is absent, which
                // skips the constructor and the put for that provider only.
                Class.forName("com.facebook.l");
                facebookProvider = new NPFacebook(activity);
                providerMap.put(NXToyLoginType.LoginTypeFaceBook.getValue(), facebookProvider);
            } catch (Exception e) {
                ToyLog.d("facebook sdk not found :" + e);
            }

            try {
                Class.forName("twitter4j.Twitter");
                twitterProvider = new NPTwitter(activity);
                providerMap.put(NXToyLoginType.LoginTypeTwitter.getValue(), twitterProvider);
            } catch (Exception e) {
                ToyLog.d("twitter sdk not found :" + e);
            }

            try {
                Class.forName("com.google.android.gms.common.api.GoogleApiClient");
                googleGameProvider = new NPGoogleGame(activity);
                providerMap.put(NXToyLoginType.LoginTypeGameCenter.getValue(), googleGameProvider);
            } catch (Exception e) {
                ToyLog.d("GoogleApiClient not found :" + e);
            }

            try {
                // This probes the same class as the block above but registers a separate provider
                // under another login type, and each block can fail independently.
                Class.forName("com.google.android.gms.common.api.GoogleApiClient");
                NPGoogleSignIn googleSignIn = new NPGoogleSignIn(activity);
                providerMap.put(NXToyLoginType.LoginTypeGoogle.getValue(), googleSignIn);
            } catch (Exception e) {
                ToyLog.d("GoogleApiClient not found :" + e);
            }

            try {
                Class.forName("com.b.a.a.a");
                NPNaverChannel naverChannel = new NPNaverChannel(activity);
                providerMap.put(NXToyLoginType.LoginTypeNaverChannel.getValue(), naverChannel);
                // The same instance is registered under two login types, so getProvider returns
                // one shared object for both.
                providerMap.put(NXToyLoginType.LoginTypeNaver.getValue(), naverChannel);
            } catch (Exception e) {
                ToyLog.d("naver sdk not found :" + e);
            }

            try {
                Class.forName("b.a.a.a.a.c");
                NPDaum daum = new NPDaum(activity);
                providerMap.put(NXToyLoginType.LoginTypeDaumChannel.getValue(), daum);
            } catch (Exception e) {
                ToyLog.d("daum sdk not found :" + e);
            }

            try {
                // This provider is created purely by reflection through a Context constructor. A
                // missing class, a missing constructor or a throwing constructor all end in the
                // catch.
                NPAuthPlugin vkontakte = (NPAuthPlugin) Class.forName("com.callalin.platform.auth.NXPVKontakte")
                        .getDeclaredConstructor(Context.class).newInstance(activity);
                providerMap.put(NXToyLoginType.LoginTypeVKontakte.getValue(), vkontakte);
            } catch (Exception e) {
                ToyLog.d("VKontakte sdk not found :" + e);
            }

            // These providers are registered without a probe, and an exception from their
            // constructors is not caught, so it would stop the registrations after it.
            NPNexonCom nexonCom = new NPNexonCom(activity);
            providerMap.put(NXToyLoginType.LoginTypeNXCom.getValue(), nexonCom);

            NPEmail email = new NPEmail(activity);
            providerMap.put(NXToyLoginType.LoginTypeEmail.getValue(), email);

            NPNexonNet nexonNet = new NPNexonNet(activity);
            providerMap.put(NXToyLoginType.LoginTypeNXNet.getValue(), nexonNet);

            NXPArena arena = new NXPArena(activity);
            providerMap.put(NXToyLoginType.LoginTypeNXArena.getValue(), arena);

            // Clearing the field drops the task's reference to the activity once registration is
            // done.
            activity = null;
        }
    }
}
