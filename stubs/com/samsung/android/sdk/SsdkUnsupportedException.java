/*
 * Stand-in for the Samsung Accessory SDK (not served by any registry): the error that SDK
 * initialisation throws when the accessory framework is missing or too old.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
