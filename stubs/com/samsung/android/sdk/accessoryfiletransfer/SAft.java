/*
 * Stand-in for the Samsung Accessory SDK (not served by any registry): the file-transfer SDK
 * entry point. The stand-in link is always present, so initialisation succeeds.
 */
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SAft {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
