/*
 * Stand-in for the Play Billing library (not served by any registry): hands a billing result
 * to the client's purchases listener.
 */
package h1;

public final class n_2 implements Runnable {
    private final b_2 client;
    private final e_2 result;

    public n_2(int kind, b_2 client, e_2 result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        client.purchasesListener.onPurchasesUpdated(result, null);
    }
}
