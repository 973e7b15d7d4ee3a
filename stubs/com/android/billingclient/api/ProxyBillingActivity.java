/*
 * Stand-in for the Play Billing library (not served by any registry): the activity that would
 * show the store's BUY_INTENT. There is no store here, so it closes at once.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
