/*
 * Stand-in for the Play Billing library (not served by any registry): hears how the connection
 * to the store came out.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(h1.e_2 result);
}
