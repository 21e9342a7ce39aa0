// Stand-in for Firebase Cloud Messaging's received message: its data map and message id.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final String messageId;

    public RemoteMessage(Map<String, String> data, String messageId) {
        this.data = data;
        this.messageId = messageId;
    }

    /** The data payload. */
    public Map<String, String> a() {
        return data;
    }

    /** The message id. */
    public String b() {
        return messageId;
    }
}
