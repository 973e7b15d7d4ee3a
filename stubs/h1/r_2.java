/*
 * Stand-in for the Play Billing library (not served by any registry): the fixed results the
 * client answers with.
 */
package h1;

public final class r_2 {
    public static final int OK = 0;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int SERVICE_TIMEOUT = -3;
    public static final int BILLING_UNAVAILABLE = 3;

    public static final e_2 f = e_2.of(FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final e_2 i = e_2.of(OK, "");
    public static final e_2 j = e_2.of(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final e_2 k = e_2.of(SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final e_2 l = e_2.of(FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final e_2 m = e_2.of(FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");
    public static final e_2 n = e_2.of(FEATURE_NOT_SUPPORTED, "Client does not support offer id tokens.");
    public static final e_2 o = e_2.of(FEATURE_NOT_SUPPORTED, "Client does not support ProductDetails.");

    private r_2() {
    }
}
