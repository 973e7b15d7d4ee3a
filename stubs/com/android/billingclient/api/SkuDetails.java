/*
 * Stand-in for the Play Billing library (not served by any registry): the old product details,
 * which the flow here never carries.
 */
package com.android.billingclient.api;

public final class SkuDetails {
}
