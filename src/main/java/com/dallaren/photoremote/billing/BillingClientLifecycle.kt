/*
 * Creates the client with the application context and this object as its listener, and starts
 * connecting at once from init. When setup reports r_2.OK, it posts the product details to
 * productDetailsMap keyed by it.c and loads the current purchases into purchases. Later purchase
 * updates replace that list only on r_2.OK with a non-null list.
 */
package com.dallaren.photoremote.billing

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import h1.b_2
import h1.e_2
import h1.f_2
import h1.r_2
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Owns the billing client: connects it, with itself as the purchases listener, and publishes
 * the product details of "premium_user" and the purchases.
 */
class BillingClientLifecycle(context: Context) : PurchasesUpdatedListener, BillingClientStateListener {
    lateinit var billingClient: b_2
    val productDetailsMap = MutableLiveData<Map<String, f_2>>()
    val purchases = MutableStateFlow<List<String>>(emptyList())

    init {
        billingClient = b_2(context.applicationContext, this)
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: e_2) {
        Log.d(TAG, "onBillingSetupFinished: ${result.a} ${result.b}")
        if (result.a == r_2.OK) {
            productDetailsMap.postValue(billingClient.queryProductDetails(listOf(PREMIUM)).associateBy { it.c })
            purchases.value = billingClient.queryPurchases()
        }
    }

    override fun onPurchasesUpdated(result: e_2, purchases: List<String>?) {
        Log.d(TAG, "onPurchasesUpdated: ${result.a} ${result.b}")
        // A failed update, or one with no list, keeps the previous purchases instead of clearing
        // them.
        if (result.a == r_2.OK && purchases != null) {
            this.purchases.value = purchases
        }
    }

    companion object {
        const val TAG = "BillingLifecycle"
        const val PREMIUM = "premium_user"
    }
}
