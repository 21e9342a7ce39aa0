// Stand-in for the support library's NotificationCompat: builder and big-text style on android.app.Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class v {

    /** Notification builder. */
    public static class d_2 {
        private final Notification.Builder builder;

        public d_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public d_2 a(int icon) { builder.setSmallIcon(icon); return this; }
        public d_2 a(Bitmap largeIcon) { builder.setLargeIcon(largeIcon); return this; }
        public d_2 a(c_2 style) { builder.setStyle(style.style); return this; }
        public d_2 a(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public d_2 a(int argb, int onMs, int offMs) { builder.setLights(argb, onMs, offMs); return this; }
        public d_2 a(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public d_2 a(Uri sound) { builder.setSound(sound); return this; }
        public d_2 b(int priority) { builder.setPriority(priority); return this; }
        public d_2 a(CharSequence title) { builder.setContentTitle(title); return this; }
        public d_2 b(CharSequence text) { builder.setContentText(text); return this; }
        public d_2 b(String group) { builder.setGroup(group); return this; }
        public d_2 a(String category) { builder.setCategory(category); return this; }
        public d_2 c(int argb) { builder.setColor(argb); return this; }
        public d_2 c(boolean groupSummary) { builder.setGroupSummary(groupSummary); return this; }
        public d_2 c(String channelId) { builder.setChannelId(channelId); return this; }

        public Notification a() {
            return builder.build();
        }
    }

    /** Big-text style. */
    public static class c_2 {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public c_2 b(CharSequence text) { style.bigText(text); return this; }
        public c_2 a(CharSequence summary) { style.setSummaryText(summary); return this; }
    }
}
