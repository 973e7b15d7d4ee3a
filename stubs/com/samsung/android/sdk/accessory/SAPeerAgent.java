/*
 * Stand-in for the Samsung Accessory SDK (not served by any registry): a watch on the other end
 * of the link. No watch is attached until a test's own call attaches one; what the phone sends
 * reaches the watch's received list, and the watch talks back through sendToPhone and dropLink.
 */
package com.samsung.android.sdk.accessory;

import java.util.ArrayList;
import java.util.List;

public class SAPeerAgent {
    static final List<SAPeerAgent> ATTACHED = new ArrayList<>();

    /** Messages that reached this watch, each as "channel:text". */
    public final List<String> received = new ArrayList<>();
    /** Paths of the files that reached this watch. */
    public final List<String> files = new ArrayList<>();
    SASocket socket;

    public static synchronized SAPeerAgent attach() {
        SAPeerAgent peer = new SAPeerAgent();
        ATTACHED.add(peer);
        return peer;
    }

    public static synchronized void detachAll() {
        ATTACHED.clear();
    }

    synchronized void receive(int channelId, byte[] data) {
        received.add(channelId + ":" + new String(data));
    }

    public void sendToPhone(int channelId, String message) {
        socket.onReceive(channelId, message.getBytes());
    }

    public void dropLink(int reason) {
        SASocket dropped = socket;
        socket = null;
        dropped.onServiceConnectionLost(reason);
    }
}
