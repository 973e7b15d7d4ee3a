/*
 * Stand-in for the Play Billing library (not served by any registry): asks the store for a buy
 * intent without extras. There is no store here, so the answer is the client's refusal.
 */
package h1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class l_2 implements Callable<Bundle> {
    private final b_2 client;
    private final String productId;

    public l_2(b_2 client, String productId, String productType, int unused) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(productId);
    }
}
