/*
 * Stores and reads the FCM registration token and counts active notifications. initializeFCM
 * checks Google Play services first and then takes the token from preferences. If no usable token
 * is stored, it fetches one for the sender ID on a new thread and stores it.
 * storeRegistrationToken saves the token together with the app version code, and
 * getRegistrationToken reads both back, so a token saved by another app version counts as missing.
 * Every method uses the one private "NPAccountGCMPref" preferences file, which
 * NXPBaseFcmMessagingService also opens for its notification id counter.
 */
package kr.co.callalin.npaccount.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.callalin.core.log.ToyLog;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXStringUtil;

import java.io.IOException;

import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.mdev.android.util.NXPackageUtil;
import kr.co.callalin.npaccount.listener.NPGCMListener;

public class NPFcmUtil {
    /**
     * Preference key for the token; it is written only by storeRegistrationToken.
     */
    private final String PROPERTY_REG_TOKEN = "registration_id";
    /**
     * Preference key for the app version code saved with the token; getRegistrationToken compares
     * it with the current version code.
     */
    private final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * FCM 관련 초기화 실행 정상일시 성공값 return
     * @param listener
     * @return 성공, 실패
     */
	public boolean initializeFCM(final Activity activity, final NPGCMListener listener, boolean disAlowReinstall, final String senderID) {
        // Set true only after the background fetch thread starts; a stored-token hit returns true
        // directly.
        boolean result = false;
        final Context context = activity.getApplicationContext();
        int validResult = NPGoogleSignIn.isAvailable(activity, false);
        // SERVICE_MISSING is first checked against the Play Store package. If the package is
        // absent, the listener gets SERVICE_MISSING. If it is present, control falls through to
        // the non-SUCCESS branch below, which also returns false.
        if (validResult == ConnectionResult.SERVICE_MISSING) {
            // 안드로이드마켓 설치 유무 체크
            try
            {
                activity.getPackageManager().getApplicationInfo("com.android.vending", 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
				ToyLog.d("Google init fail, Android market is not installed.");

                if(listener != null)
                    listener.onResult(ConnectionResult.SERVICE_MISSING);

                return false;
            } // 설치되지 않음
        }
        if (validResult != ConnectionResult.SUCCESS) {
            ToyLog.d("Google sign-in not available.");
            // When reinstall is allowed, the availability check is repeated with the flag set to
            // true; otherwise it is repeated with false. Either way the listener then gets the
            // original result code.
            if (disAlowReinstall == false) {
                NPGoogleSignIn.isAvailable(activity, true);
            } else {
                NPGoogleSignIn.isAvailable(activity, false);
            }

            if (listener != null)
                listener.onResult(validResult);

            return false;
        } else {
            //FCM RegistrationID 생성
            boolean isCreatedOnBackground = false;

            // An empty string here means no token is stored, or it was stored under a different
            // app version code; either case leads to a fresh fetch.
            final String regId = getRegistrationToken(context);

            if (NXStringUtil.isNotNull(regId)) {
                // With a usable stored token, the listener is called synchronously on the caller's
                // thread.
                if (listener != null)
                    listener.onResult(ConnectionResult.SUCCESS);

                return true;
            }
            else {
                // getToken blocks on network I/O, so it runs on a plain new thread, and the
                // listener is then called on that thread rather than on the UI thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = NXToyErrorCode.SUCCESS.getCode();
                        try {
                            ToyLog.d("Try to make registration Token");

                            // The token is stored only when getToken returns; on either caught
                            // exception nothing is written, so the next call tries again.
                            String registrationToken = FirebaseInstanceId.getInstance().getToken(senderID, "FCM");
                            storeRegistrationToken(context, registrationToken);

                            ToyLog.d("Success to make registration token", "RegistrationToken", registrationToken);

                        } catch (IOException exceptionIO) {
                            ToyLog.d("Fail to make registration Token, Error :" + exceptionIO.getMessage());
                            resultCode = NXToyErrorCode.NETWORK_UNAVAILABLE.getCode();

                        } catch (IllegalStateException exceptionIllegal) {
                            ToyLog.e(exceptionIllegal.toString());
                            resultCode = NXToyErrorCode.UNKNOWN_ERROR.getCode();
                        }

                        // Reached after success and after either caught exception; the listener gets
                        // NXToyErrorCode.SUCCESS only when a token was stored.
                        if (listener != null)
                            listener.onResult(resultCode);
                    }
                });
                thread.start();
                isCreatedOnBackground = true;
            }

            if (isCreatedOnBackground) {
                result = true;
            }
        }
        return result;
    }

    /**
     * token get.
     */
    public String getRegistrationToken( Context context ) {
        // Returns "" in two cases: no token is stored, or the version code saved with the token
        // differs from the current one.
        final SharedPreferences prefs = getFcmPreferences(context);
        String registrationID = prefs.getString(PROPERTY_REG_TOKEN, "");

        if (NXStringUtil.isNull(registrationID)) {
            ToyLog.d("Registration Token is empty.");
            return "";
        }
        // A token saved without a version reads as Integer.MIN_VALUE, which counts as a version
        // change unless the current code equals that value.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = NXPackageUtil.getAppVersionCode(context);
        if (registeredVersion != currentVersion) {
            ToyLog.d("App version changed.");
            return "";
        }
        return registrationID;
    }

    /**
     * Called from the fetch thread in initializeFCM and from
     * NXPBaseFcmMessagingService.onNewToken; both write the same two keys.
     */
    public void storeRegistrationToken( Context context, String registrationToken )
    {
        final SharedPreferences prefs = getFcmPreferences(context);

        int appVersion = NXPackageUtil.getAppVersionCode(context);
        ToyLog.d("Store registrationToken, app version " + appVersion);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_TOKEN, registrationToken);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, so a getRegistrationToken call that follows on any thread
        // sees the new pair.
        editor.commit();
    }

    SharedPreferences getFcmPreferences(Context context) {
        return context.getSharedPreferences("NPAccountGCMPref", Context.MODE_PRIVATE);
    }


    /**
     * Returns -1 on API 23 and below, or when the active list is null. Otherwise it returns the
     * number of active notifications, minus one if the summary id is among them. Example: ids {1,
     * 2, 3} with summary id 1 give 3 - 1 = 2; ids {2, 3} give 2.
     */
    public int getValidNotificationCount(NotificationManager manager, int summaryNotiId) {
        int notificationCount = -1;

        if (Build.VERSION.SDK_INT>23) {
            StatusBarNotification[] activeNotifications = manager.getActiveNotifications();

            if(activeNotifications==null)
                return notificationCount;

            notificationCount = activeNotifications.length;

            for (StatusBarNotification noti: activeNotifications) {
                if (noti.getId()==summaryNotiId) {
                    return notificationCount - 1;
                }
            }


        }

        return notificationCount;
    }


}
