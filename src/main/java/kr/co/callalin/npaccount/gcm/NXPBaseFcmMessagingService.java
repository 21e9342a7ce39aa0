/*
 * Receives FCM data messages and turns them into Android notifications or engine callbacks.
 * onMessageReceived copies the data map into a Bundle. Messages without a senderNPSN key go to
 * notifyOtherNotification. The rest are parsed into an NXNotification and dropped if their msgType
 * does not match the manifest group. Depending on foreground state and isEngine, a message is
 * handed to the FcmInterface chosen at construction (engine or native), posted through
 * notifyNotification, and passed to NXPPush. notifyNotification picks ids from a static counter
 * mirrored in the shared FCM preferences. It sets an Android 8 channel, and on Android 7 and later
 * it adds or removes a group summary.
 */
package kr.co.callalin.npaccount.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.log.ToyLog;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.util.NXApplicationUtil;
import kr.co.callalin.npaccount.jnisupport.NXPUnity;
import kr.co.callalin.npaccount.jnisupport.NXPUnreal;
import kr.co.callalin.npaccount.push.NXPPush;
import kr.co.callalin.npaccount.stats.NXLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게임앱의 NXPFcmMessagingService는 이 클래스를 상속받도록 구현해야함
 */
public class NXPBaseFcmMessagingService extends FirebaseMessagingService {

    /**
     * Keys read from the remote data payload and from local-push bundles; KEY_META holds a JSON
     * object string that NXNotification parses for force and openStore.
     */
    public static final String KEY_TYPE = "msgType";
    public static final String KEY_SUBJECT = "title";
    public static final String KEY_MESSAGE = "body";
    public static final String KEY_LOCAL_MESSAGE = "message"; //로컬 푸시 바디 메세지 키값
    public static final String KEY_META = "meta";
    public static final String KEY_FORCE = "force";
    public static final String KEY_SENDER = "senderNPSN";
    public static final String KEY_OPEN_STORE = "openStore";

    /**
     * AndroidManifest meta-data keys read through NXApplicationUtil; missing values fall back to
     * defaults or skip the feature.
     */
    public static final String KEY_STORE_URL = "com.callalin.nxgcmnoti.store.url";
    public static final String KEY_NOTI_ICON = "com.callalin.nxgcmnoti.icon";
    public static final String KEY_NOTI_COLOR = "com.callalin.nxgcmnoti.color";
    public static final String KEY_NOTI_GROUP = "com.callalin.nxgcmnoti.group";
    public static final String KEY_NOTIFICATION_SUMMARY_CONTENT = "com.callalin.nxgcmnoti.summary"; //푸시 GroupSummary 푸시 메세지
    /**
     * The summary always uses id 1. Per-message ids start at 2 and only increase, so they stay
     * apart from the summary.
     */
    public static final int NOTIFICATION_GROUP_SUMMARY_ID = 1; //푸시 GroupSummary Id
    /**
     * Static and shared by all instances in the process; notifyNotification also restores it from
     * preferences before each use.
     */
    public static int NOTIFICATION_ID = 2;
    public static final String TOY_PUSH_CLICK_EVENT_EXTRA = "toy_push_click_event_extra";
    public static final String TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA = "toy_local_push_click_event_extra";

    public static final String NOTIFICATION_CHANNEL_ID_POSTFIX = "_general_default";

    /**
     * Decides both which FcmInterface is created and how a foreground remote message is handled.
     */
    private boolean isEngine = false;

    /**
     * The engine is detected when either the Unity player class lookup or the Unreal class lookup
     * returns non-null.
     */
    public NXPBaseFcmMessagingService()
    {
        ToyLog.d("NXFcmNoti : NXPBaseFcmMessagingService");
        if (NXPUnity.getUnityPlayerClass() != null || NXPUnreal.getNPAForUnrealClass() != null) {
            isEngine = true;
        }
        createImplOfFcmInterface();
    }

    /**
     * className is only logged; the caller's isEngine overrides detection.
     */
    public NXPBaseFcmMessagingService(String className, boolean isEngine) {
        ToyLog.d("Init FCM Notification : " + className + " / isEngine : " +isEngine);
        this.isEngine = isEngine;
        createImplOfFcmInterface();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        ToyLog.d("Notification onNewToken", "token", s);

        NPFcmUtil npFcmUtil = new NPFcmUtil();
        // Saving through NPFcmUtil pairs the token with the current version code, so initializeFCM
        // can reuse it without a fetch.
        npFcmUtil.storeRegistrationToken(this, s);
    }

    /**
     * 푸시 메세지 수신 처리
     * @param remoteMessage - Firebase로부터 온 메세지들을 담고있는 객체
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // When the process was started by the message itself, push state is initialized here. If
        // no session exists, logging, application manager, lifecycle callbacks and stats are also
        // brought up before the message is used.
        if (!NXPPush.isIsInitialized()) {
            NXPPush.initialize(this);
            if (NXToySessionManager.getInstance().getSession() == null) {
                ToyLog.setupLogcatLogger(getPackageManager());
                NXPApplicationManager.getInstance().onCreate(getApplication());
                NXPActivityLifecycleCallbackManager.getInstance().registerToApplication(getApplication());
                NXLog.getInstance().initialize(getApplicationContext());
                ToyLog.e("In onMessageReceived, NXToySession is null.");
            }
        }

        final Bundle messageData = new Bundle();

        Map<String,String> dataMap = remoteMessage.getData();


        // Each data entry is copied as a string into the Bundle passed to every later handler.
        Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();

        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            messageData.putString(entry.getKey(), entry.getValue());}

        String messageId = remoteMessage.getMessageId();

        // The message id is added only when non-empty. This makes the bundle non-empty even for an
        // empty data map, so the sender key check below is what routes such messages.
        if(NXStringUtil.isNotNull(messageId))
            messageData.putString("google.message_id", messageId);

        // A message without senderNPSN is treated as non-account traffic and does not reach the
        // msgType filter.
        if (messageData.isEmpty() || !messageData.containsKey(KEY_SENDER)) {
            ToyLog.d("Message bundle is empty");
            notifyOtherNotification(messageData, dataMap);
            return;
        }
        NXNotification notification = new NXNotification(this, messageData);
        // A missing group (-1) defaults to 2. Example: msgType 3 with group 2 is dropped. msgType
        // 0, which is also what a missing or non-numeric value parses to, always passes.
        int notificationGroup = NXApplicationUtil.getAppMetaDataTypeInteger(this, KEY_NOTI_GROUP);
        if (notificationGroup == -1) {
            notificationGroup = 2;
            ToyLog.d("Missing com.callalin.nxgcmnoti.group value in AndroidManifest.xml");
        }

        if (notification.type > 0 && notificationGroup != notification.type) {
            ToyLog.d("Check notification group. msgType > 0 && notificationGroup != msgType");
            return;
        }

        // Foreground engine: the message goes to the FcmInterface. Foreground native app: a
        // notification is posted only for force messages. Background: a notification is always
        // posted. NXPPush is told whether the app was in the foreground in each case.
        if (NXApplicationUtil.isRunningForeground(this)) {
            ToyLog.d("Received message on foreground.");

            if (isEngine) {
                ToyLog.d("Engine received notification. message is " + messageData);
                notify(notification, messageData);
                NXPPush.onPushReceive(this, messageData, true);

            } else {
                ToyLog.d("Native App received notification.");
                if(notification.isForce){
                    notifyNotification(this, notification, messageData, true);
                }
                NXPPush.onPushReceive(this, messageData, true);
            }

        } else {
            ToyLog.d("Received notification on Background. messageData length : " + messageData.keySet().size() + ",  messageData : " + messageData);
            notifyNotification(this, notification, messageData, true);
            NXPPush.onPushReceive(this, messageData, false);
        }
    }

    /**
     * Plain parsed view of one push or local-push bundle; it reads manifest meta-data for color
     * and icon at construction.
     */
    protected class NXNotification {
        public int type;           // 메세지 타입 (msgType)
        public int iconResource;   // 푸시 아이콘
        public int color;          // 푸시 색상
        public Spanned subject;    // 푸시 제목
        public Spanned message;    // 푸시 내용
        public long sender;        // 보낸 사람 아이디
        public String metaString;  // 메타 데이터 JSONString 값
        public Map<String, Object> metaMap = new HashMap<>(); // 메타 데이터
        public boolean isForce;    // 강제 푸시
        public boolean doOpenStore;

        public NXNotification(Context context, Bundle messageData) {
            // Each meta key is copied on its own, so one unreadable value is skipped. If the whole
            // string is not valid JSON, metaMap stays empty and force and openStore end up false.
            metaString = messageData.getString(KEY_META); // 메타 데이터 JSONString
            if (NXStringUtil.isNotNull(metaString)) {
                try {
                    JSONObject metaJson = new JSONObject(metaString);
                    Iterator<String> iterator = metaJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        try {
                            Object object = metaJson.get(key);
                            metaMap.put(key, object);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            color = getNotificationColor(context); // 푸시 색상 설정 //com.callalin.nxgcmnoti.color 로 설정된 color 값을 가져옴
            iconResource = getNotificationIconResource(context); // 푸시 아이콘 설정
            // 0 when msgType is missing or not an integer, which passes the group filter in
            // onMessageReceived.
            type = getIntFromString(messageData.getString(KEY_TYPE));

            // force and openStore are true for a JSON true or a case-insensitive "true" string.
            isForce = Boolean.parseBoolean(String.valueOf(metaMap.get(KEY_FORCE)));
            doOpenStore = Boolean.parseBoolean(String.valueOf(metaMap.get(KEY_OPEN_STORE)));

            // subject stays null when there is no title, and the notification then has no content
            // title.
            String subjectString = messageData.getString(KEY_SUBJECT);
            if (NXStringUtil.isNotNull(subjectString)) {
                subject = fromHtml(subjectString);
            }

            String messageContent = null;
            // "isLocalPush" is true only for a case-insensitive "true" string. Local pushes carry
            // their body under KEY_LOCAL_MESSAGE and leave sender at 0.
            boolean isLocalPush = Boolean.parseBoolean(messageData.getString("isLocalPush"));

            if(isLocalPush){
                //로컬 푸시 값은 KEY_LOCAL_MESSAGE 로 돼서 넘어옴
                messageContent = messageData.getString(KEY_LOCAL_MESSAGE, "");
            } else {
                sender = getLongFromString(messageData.getString(KEY_SENDER));
                messageContent = messageData.getString(KEY_MESSAGE, "");
            }

            // A missing body becomes an empty string, so fromHtml always gets a non-null argument
            // here.
            message = fromHtml(messageContent);
        }

        /**
         * API 24 and later take the mode flag; older releases only have the one-argument form.
         */
        private Spanned fromHtml(String string) {
            if (Build.VERSION.SDK_INT >= 24) {
                return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(string);
            }
        }
        /**
         * 푸시 색상 설정
         * @return Push 색상을 AndroidManifest.xml 에 설정된 값에서 가져옴, Default == 0xff0aa0d2
         */
        private int getNotificationColor(Context context) {
            // -1 is the missing-value result, replaced by the default color 0xff0aa0d2.
            int notificationColor = NXApplicationUtil.getAppMetaDataTypeInteger(context, KEY_NOTI_COLOR);
            if (notificationColor == -1) {
                ToyLog.d("Missing com.callalin.nxgcmnoti.color value in AndroidManifest.xml");
                notificationColor = Color.parseColor("#ff0aa0d2");
            }
            return notificationColor;
        }

        /**
         * 푸시 아이콘 설정
         * @return Push 아이콘을 AndroidManifest.xml 에 설정된 값에서 가져옴, Default = Application 앱 아이콘
         */
        private int getNotificationIconResource(Context context) {
            Bundle metadata = null;
            try {
                // If the package lookup fails, metadata stays null and the application icon is
                // used.
                metadata = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (metadata != null) {
                Object resource = metadata.get(KEY_NOTI_ICON);
                if (resource != null) {
                    // The meta-data value must be an int resource id to be used as the small icon.
                    return (int) resource;
                }
                ToyLog.d("Missing com.callalin.nxgcmnoti.icon value in AndroidManifest.xml");

            }
            return context.getApplicationInfo().icon;
        }

        /**
         * Returns 0 for null or non-numeric text, since parseInt's exception is caught and logged.
         */
        private int getIntFromString(String text) {
            int result = 0;
            try {
                result = Integer.parseInt(text);
            } catch (Exception e) {
                ToyLog.d(e.getMessage());
            }
            return result;
        }

        /**
         * Returns 0 for null or non-numeric text; local pushes rely on this by leaving sender
         * unset.
         */
        private long getLongFromString(String text) {
            long result = 0;
            try {
                result = Long.parseLong(text);
            } catch (Exception e) {
                ToyLog.d(e.getMessage());
            }
            return result;
        }

    }


    /**
     * 푸시 메시지 수신 시 엔진/네이티브 별 처리 인터페이스
     */
    public interface FcmInterface{
        void notifyNotification(NXNotification notification, Bundle messageData);
        void onLocalPush(Context context, Bundle bundle, NXPBaseFcmMessagingService.NXNotification notification);
    }

    /**
     * Assigned once in each constructor by createImplOfFcmInterface according to isEngine.
     */
    FcmInterface fcmInterface;


    /**
     * 푸시 발송
     * @param context
     * @param notification
     * @param messageData
     * @param isRemotePush
     */
    protected void notifyNotification(Context context, NXNotification notification, Bundle messageData, boolean isRemotePush) {
        // Posts one notification for a remote push (isRemotePush true) or a local push. It also
        // calls back from NXPFcmEngineImpl.
        ToyLog.d("Context :" +context+", notifyNotification notification:"+notification+",  bundle:"+messageData+", isRemotePush:"+isRemotePush);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is also the PendingIntent request code; with flags 0, a repeated code would reuse
        // an existing PendingIntent and its old extras. The counter is kept in preferences too, so
        // it does not start over when the process restarts while a notification is still shown.
        SharedPreferences preferences = new NPFcmUtil().getFcmPreferences(context);
        // Example: the static counter is 2 in a new process and preferences hold 7. Then id 7 is
        // used, and 8 is both kept in memory and saved.
        NOTIFICATION_ID = Math.max(NOTIFICATION_ID, preferences.getInt("notificationId", NOTIFICATION_ID));
        int notificationId = NOTIFICATION_ID;
        NOTIFICATION_ID++;
        preferences.edit().putInt("notificationId", NOTIFICATION_ID).apply();
        Intent intent = null;
        // The store URL is used only when meta has openStore true and the manifest gives a URL;
        // otherwise the launcher activity is opened.
        if (notification.doOpenStore) {
            String appStore = NXApplicationUtil.getAppMetaDataTypeString(context, KEY_STORE_URL);
            if (appStore != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appStore));
            } else {
                ToyLog.d("Missing com.callalin.nxgcmnoti.store.url value in AndroidManifest.xml");
            }
        }
        try {
            if (intent == null) {
                ToyLog.d("Intent is null.");
                // If the package has no launcher activity, or its class cannot be loaded, the
                // method returns without posting anything.
                PackageManager packageManager = context.getPackageManager();
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(context.getPackageName());
                ComponentName componentName = launchIntentForPackage != null ? launchIntentForPackage.getComponent() : null;
                if (componentName != null) {
                    intent = new Intent(context, Class.forName(componentName.getClassName()));
                } else {
                    //실행할 런처 액티비티가 없는 경우 예외처리
                    return;
                }
            }
        } catch (ClassNotFoundException e) {
            ToyLog.d("Intent is null. catch ClassNotFoundException");
            return;
        }

        // 푸시 클릭 이벤트 처리를 위해 원격/로컬 푸시를 구분하여 bundle을 extra로 넣어줌
        if(isRemotePush){
            intent.putExtra(TOY_PUSH_CLICK_EVENT_EXTRA, messageData);
        } else {
            intent.putExtra(TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA, messageData);
        }

        // The empty channel id is replaced on Android 8 and later by setChannelIdIfNeed before
        // build; the PendingIntent request code is the notification id.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "")
                .setSmallIcon(notification.iconResource)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.message))
                .setAutoCancel(true)
                .setLights(notification.color, 1000, 1000)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, 0))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(notification.subject)
                .setContentText(notification.message);

        // Grouping by package name lets the summary built below collect these notifications.
        if (Build.VERSION.SDK_INT >= 20) {
            notificationBuilder.setGroup(context.getPackageName());
        }

        if (Build.VERSION.SDK_INT >= 21)
        {
            // Older support libraries lack setColor and throw NoSuchMethodError, which is caught
            // so the notification still posts without category and color.
            try
            {
                notificationBuilder
                        .setCategory("recommendation")
                        .setColor(notification.color);
            }
            catch(NoSuchMethodError e)
            {
                ToyLog.d("Current android-support-v4.jar is not included setColor Methods. upgrade v4 jar file.");
            }
        }

        // The channel must be set before build, or Android 8 and later will not show the
        // notification.
        setChannelIdIfNeed(notificationManager, notificationBuilder, context);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        // Group summaries are handled only from API 24. This also matches
        // getValidNotificationCount, which returns -1 below that level.
        if (Build.VERSION.SDK_INT < 24) {
            ToyLog.d("Build.VERSION.SDK_INT < Build.VERSION_CODES.N");
        } else {

            try{
                //푸시 그룹으로 몇개가 왔는지 체크한다.
                int validNotificationCount = new NPFcmUtil().getValidNotificationCount(notificationManager, NOTIFICATION_GROUP_SUMMARY_ID);
                if(validNotificationCount > 1){

                    NotificationCompat.Builder summaryNotificationBuilder = new NotificationCompat.Builder(context, "")
                            .setSmallIcon(notification.iconResource)
                            .setGroup(context.getPackageName())
                            .setGroupSummary(true);

                    // The summary text comes from the manifest; without it the summary has no
                    // BigTextStyle.
                    String summaryString = NXApplicationUtil.getAppMetaDataTypeString(context, KEY_NOTIFICATION_SUMMARY_CONTENT);
                    if(NXStringUtil.isNull(summaryString)){
                        ToyLog.d("Summary string is empty or null.");
                    }
                    else{
                        summaryNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle().setSummaryText(summaryString));
                    }

                    setChannelIdIfNeed(notificationManager, summaryNotificationBuilder, context);

                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_GROUP_SUMMARY_ID, summaryNotificationBuilder.build());
                    }
                }
                else {
                    if (notificationManager != null) {
                        notificationManager.cancel(NOTIFICATION_GROUP_SUMMARY_ID);
                    }
                }
            }
            catch (Exception e){
                ToyLog.d("Current android SDK version is not included setGroupSummary Methods.");
            }
        }
    }

    // System Android 8.0 대응 Local or Remote 상관 없이 필요한 영역
    private void setChannelIdIfNeed(final NotificationManager notificationManager, final NotificationCompat.Builder notificationBuilder, Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NXPApplicationConfigManager nxpApplicationConfigManager = null;

            try {
                // getInstance(true) throws when the config manager is not initialized. In that
                // case it is initialized from the application manager so getServiceId can be read.
                nxpApplicationConfigManager = NXPApplicationConfigManager.getInstance(true);
            } catch (Exception e){
                ToyLog.e("In setChannelIdIfNeed, NXPApplicationConfigManager is not initialized. " + e.toString());
                nxpApplicationConfigManager = NXPApplicationConfigManager.getInstance();
                nxpApplicationConfigManager.initialize(NXPApplicationManager.getInstance());
            }

            String gameChannelName = nxpApplicationConfigManager.getServiceId();
            String channelId = gameChannelName + NOTIFICATION_CHANNEL_ID_POSTFIX;

            boolean findChannel = false;

            List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();

            for(NotificationChannel notificationChannel: notificationChannelList) {
                if (notificationChannel.getId().equals(channelId)) {
                    findChannel = true;
                    break;
                }
            }

            if (!findChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "General Notifications", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder.setChannelId(channelId);
        }
    }

    /**
     * Runs from both constructors after isEngine is settled.
     */
    private void createImplOfFcmInterface(){
        if (isEngine){
            fcmInterface = new NXPFcmEngineImpl(this);
        } else {
            fcmInterface = new NXPFcmNativeImpl(this);
        }
    }

    /**
     * 로컬 푸시 메세지 타입 별 처리 인터페이스 구분
     */
    public void onLocalPush(Context context, Bundle messageData){
        fcmInterface.onLocalPush(context, messageData, new NXNotification(context, messageData));
    }

    /**
     * 푸시 메시지 타입 별 처리 인터페이스 구분
     */
    protected void notify(NXNotification notification, Bundle messageData){
        ToyLog.d("Call Engine notifyNotification");
        fcmInterface.notifyNotification(notification, messageData);
    }

    /**
     * Handles messages without senderNPSN, and only when the manifest boolean "useTapjoyNoti" is
     * true; otherwise they are dropped. In the foreground the whole data map goes as JSON to the
     * Unity "NPAccount" object. In the background a missing "body" is filled from "message" and
     * the message is posted as a remote notification.
     */
    private void notifyOtherNotification(Bundle messageData, Map<String, String> dataMap) {
        boolean tapjoyNoti = NXApplicationUtil.getAppMetaDataTypeBoolean(this, "useTapjoyNoti");
        if (tapjoyNoti) {
            String json = NXJsonUtil.toJsonString(dataMap);
            if (NXApplicationUtil.isRunningForeground(this)) {
                NXPUnity.unitySendMessage("NPAccount", "OnMessageReceived", json);
            } else {
                String message = messageData.getString("body", "");
                if (NXStringUtil.isNull(message)) {
                    messageData.putString("body", messageData.getString("message", ""));
                }
                NXNotification notification = new NXNotification(this, messageData);
                notifyNotification(this, notification, messageData, true);
            }
        }
    }
}
