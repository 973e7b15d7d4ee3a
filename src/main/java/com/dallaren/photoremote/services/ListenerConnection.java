/*
 * Events a ServiceConnection socket forwards to its owner: connection loss, channel errors and
 * received text.
 */
package com.dallaren.photoremote.services;

public abstract interface ListenerConnection {
   public abstract void onConnectionLost(int reason);

   public abstract void onError(int channelId, String errorString, int error);

   public abstract void onReceiveMessage(String data);
}
