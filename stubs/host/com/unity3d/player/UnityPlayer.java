// Stand-in for Unity's UnityPlayer: keeps every UnitySendMessage call so tests can read it.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** Each sent message as {object, method, message}, oldest first. */
    public static final List<String[]> sent = new CopyOnWriteArrayList<>();

    /** False: the player's native library is not loaded, so a send throws as Unity's does. */
    public static boolean linked = true;

    public static void UnitySendMessage(String obj, String method, String msg) {
        if (!linked) {
            throw new UnsatisfiedLinkError("UnitySendMessage");
        }
        sent.add(new String[] {obj, method, msg});
    }
}
