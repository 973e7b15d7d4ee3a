/*
 * Stand-in for the Play Billing library (not served by any registry): asks the store for a buy
 * intent with the extras bundle. There is no store here, so the answer is the client's refusal.
 */
package h1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class k_2 implements Callable<Bundle> {
    private final b_2 client;
    private final String productId;

    public k_2(b_2 client, int apiVersion, String productId, String productType, d params, Bundle extraParams) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(productId);
    }
}
