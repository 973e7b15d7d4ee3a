/*
 * Stand-in for the Samsung Accessory SDK (not served by any registry): the SDK entry point.
 * The stand-in link is always present, so initialisation succeeds.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
