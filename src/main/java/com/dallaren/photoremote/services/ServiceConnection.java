/*
 * The socket for the accessory link. It turns each received byte array into a String and passes
 * channel errors, messages and connection loss to one ListenerConnection, set through
 * setListenerConnection.
 */
package com.dallaren.photoremote.services;

import android.util.Log;

import com.samsung.android.sdk.accessory.SASocket;

public class ServiceConnection extends SASocket {

	private static final String TAG = ServiceConnection.class.getSimpleName();
	private ListenerConnection listenerConnection;

	public ServiceConnection() {
		super(ServiceConnection.class.getName());
	}

	@Override
	public void onError(int channelId, String errorString, int error) {

		if (listenerConnection != null) {
			listenerConnection.onError(channelId, errorString, error);
		}
	}

	@Override
	public void onReceive(int channelId, byte[] data) {

		// new String(data) decodes with the platform default charset, matching the getBytes()
		// encoding used by SendTask.
		String message = new String(data);

		Log.d(TAG, message);
		listenerConnection.onReceiveMessage(message);
	}

	@Override
	public void onServiceConnectionLost(int reason) {

		if (this.listenerConnection != null)
			listenerConnection.onConnectionLost(reason);
	}

	public void setListenerConnection(ListenerConnection listenerConnection) {
		this.listenerConnection = listenerConnection;
	}
}
