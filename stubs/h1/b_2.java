/*
 * Stand-in for the Play Billing library's client (not served by any registry; the store is not
 * here). It answers unpaid: not ready, no product details, no purchases, and every buy intent
 * refused. Only a test's own call (setReady, addProduct, addPurchase) changes what it answers.
 * m() is readiness; i, k, l, m, n, o, t, u, v are the store's capabilities; c the library
 * version; d the handler results are posted on; f the context; q runs a store call.
 */
package h1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class b_2 {
    public boolean i = true;
    public boolean k = true;
    public boolean l = true;
    public boolean m = true;
    public boolean n = true;
    public boolean o = true;
    public boolean t = true;
    public boolean u;
    public boolean v;
    public final String c = "stand-in";
    public final Handler d = new Handler(Looper.getMainLooper());
    public final Context f;
    final PurchasesUpdatedListener purchasesListener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<f_2> products = new ArrayList<>();
    private final List<String> purchases = new ArrayList<>();
    private BillingClientStateListener stateListener;
    private boolean ready;

    public b_2(Context context, PurchasesUpdatedListener purchasesListener) {
        this.f = context;
        this.purchasesListener = purchasesListener;
    }

    public boolean m() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        // The listener hears back before this returns; the real client answers later, on the main
        // thread.
        listener.onBillingSetupFinished(ready ? r_2.i : e_2.of(r_2.BILLING_UNAVAILABLE, "No store here."));
    }

    public List<f_2> queryProductDetails(List<String> productIds) {
        List<f_2> found = new ArrayList<>();
        for (f_2 product : ready ? products : new ArrayList<f_2>()) {
            if (productIds.contains(product.c)) {
                found.add(product);
            }
        }
        return found;
    }

    public List<String> queryPurchases() {
        return ready ? new ArrayList<>(purchases) : new ArrayList<>();
    }

    public Future<?> q(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // Timeout and onTimeout are ignored; the library runs onTimeout when the call runs long.
        return executor.submit(callable);
    }

    Bundle buyIntent(String productId) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", r_2.BILLING_UNAVAILABLE);
        bundle.putString("DEBUG_MESSAGE", "No store here: " + productId + " cannot be bought.");
        return bundle;
    }

    /** For a test: the store answers from now on, and the connection listener hears it. */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (stateListener != null) {
            startConnection(stateListener);
        }
    }

    /** For a test: the store knows this product. */
    public void addProduct(f_2 product) {
        products.add(product);
    }

    /** For a test: the user owns this product. */
    public void addPurchase(String productId) {
        purchases.add(productId);
    }
}
