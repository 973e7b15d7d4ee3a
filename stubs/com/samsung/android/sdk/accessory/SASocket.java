/*
 * Stand-in for the Samsung Accessory SDK (not served by any registry): the socket of one
 * service connection. Sending hands the bytes to the watch at the other end.
 */
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    private final String name;
    SAPeerAgent peer;

    protected SASocket(String name) {
        this.name = name;
    }

    public void send(int channelId, byte[] data) throws IOException {
        SAPeerAgent target = peer;
        if (target == null) {
            throw new IOException(name + " is not connected");
        }
        target.receive(channelId, data);
    }

    /**
     * The bytes are sent unchanged. This stub does no compression, unlike the real SDK's
     * compressed send.
     */
    public void sendCompressed(int channelId, byte[] data) throws IOException {
        send(channelId, data);
    }

    public void close() {
        if (peer != null && peer.socket == this) {
            peer.socket = null;
        }
        peer = null;
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
