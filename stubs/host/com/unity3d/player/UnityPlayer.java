// Stand-in for Unity's UnityPlayer: keeps every UnitySendMessage call so tests can read it.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** Each sent message as {object, method, message}, oldest first. */
    public static final List<String[]> sent = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        sent.add(new String[] {obj, method, msg});
    }
}
