/*
 * Receives ConsumerService's connection results, channel errors, link loss and incoming text, the
 * text on the Handler's thread.
 */
package com.dallaren.photoremote.services;

public abstract interface ListenerMessage {
   public abstract void onConnect();

   public abstract void onConnectionError(int result);

   public abstract void onError(int channelId, String errorString, int error);

   public abstract void onLostConnection();

   public abstract void onReceiveMessage(String data);
}
