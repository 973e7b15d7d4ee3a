/*
 * Stand-in for the Samsung Accessory SDK (not served by any registry): sends a file to a watch.
 * Progress and completion come back through the EventListener on the main thread; a path that
 * does not exist completes with an error.
 */
package com.samsung.android.sdk.accessoryfiletransfer;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.File;

public class SAFileTransfer {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_FILE_NOT_FOUND = 4;

    public interface EventListener {
        void onCancelAllCompleted(int error);

        void onProgressChanged(int transactionId, int progress);

        void onTransferCompleted(int transactionId, String fileName, int error);

        void onTransferRequested(int transactionId, String fileName);
    }

    private final EventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int nextId;

    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        this.listener = listener;
    }

    public int send(SAPeerAgent peerAgent, String path) {
        int id = ++nextId;
        File file = new File(path);
        handler.postAtTime(() -> {
            if (!file.isFile()) {
                listener.onTransferCompleted(id, path, ERROR_FILE_NOT_FOUND);
                return;
            }
            synchronized (peerAgent) {
                peerAgent.files.add(path);
            }
            listener.onProgressChanged(id, 100);
            listener.onTransferCompleted(id, path, ERROR_NONE);
        }, Integer.valueOf(id), android.os.SystemClock.uptimeMillis());
        return id;
    }

    public void cancel(int transactionId) {
        handler.removeCallbacksAndMessages(Integer.valueOf(transactionId));
    }
}
