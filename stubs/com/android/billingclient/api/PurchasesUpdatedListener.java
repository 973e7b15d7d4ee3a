/*
 * Stand-in for the Play Billing library (not served by any registry): hears the results of
 * billing flows, with the purchases they made (product ids), or null.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(h1.e_2 result, List<String> purchases);
}
