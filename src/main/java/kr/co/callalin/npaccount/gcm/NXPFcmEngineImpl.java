/*
 * Engine-side FcmInterface that forwards a notification's meta JSON string to the Unity
 * "NPAccount" object and to Unreal, and posts a system notification through the owning service
 * when needed.
 */
package kr.co.callalin.npaccount.gcm;

import android.content.Context;
import android.os.Bundle;

import com.callalin.core.log.ToyLog;

import kr.co.callalin.mdev.android.util.NXApplicationUtil;
import kr.co.callalin.npaccount.jnisupport.NXPUnity;
import kr.co.callalin.npaccount.jnisupport.NXPUnreal;

public class NXPFcmEngineImpl implements NXPBaseFcmMessagingService.FcmInterface {

    /**
     * The owning service, used for its application context and its notifyNotification.
     */
    NXPBaseFcmMessagingService fcmMessagingService;



    public NXPFcmEngineImpl(NXPBaseFcmMessagingService fcmMessagingService){
        this.fcmMessagingService = fcmMessagingService;
    }

    @Override
    public void onLocalPush(Context context, Bundle messageData, NXPBaseFcmMessagingService.NXNotification notification){
        ToyLog.d("Received local notification on Engine onLocalPush");
        // In the foreground a local push reaches only the engines, as its meta string, unless the
        // send throws; in the background, or then, it is posted as a system notification marked local.
        if (NXApplicationUtil.isRunningForeground(context)){
            ToyLog.d("Received local notification on foreground at Engine.");
            try {
                NXPUnity.unitySendMessage("NPAccount", "OnReceiveNotification", notification.metaString);
                NXPUnreal.sendMessageToUnreal(notification.metaString);
            } catch (UnsatisfiedLinkError | Exception e) {
                e.printStackTrace();
                fcmMessagingService.notifyNotification(context, notification, messageData, false);
            }

        } else {
            fcmMessagingService.notifyNotification(context, notification, messageData, false);
        }
    }

    @Override
    public void notifyNotification(NXPBaseFcmMessagingService.NXNotification notification, Bundle messageData) {
        ToyLog.d("NXFcm Notification : Engine notifyNotification");
        Context context = fcmMessagingService.getApplicationContext();
        boolean isForceFlag = notification.isForce;
        try {
            ToyLog.d("Notify Engine sendMessage");
            NXPUnity.unitySendMessage("NPAccount", "OnReceiveNotification", notification.metaString);
            NXPUnreal.sendMessageToUnreal(notification.metaString);
        } catch (UnsatisfiedLinkError linkError) {
            linkError.printStackTrace();
            if(!isForceFlag) {
                fcmMessagingService.notifyNotification(context, notification, messageData, true);
            }

        } catch (Exception e){
            e.printStackTrace();
            if(!isForceFlag) {
                fcmMessagingService.notifyNotification(context, notification, messageData, true);
            }

        }

        if(isForceFlag) {
            fcmMessagingService.notifyNotification(context, notification, messageData, true);
        }

    }

}
