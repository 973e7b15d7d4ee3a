/*
 * Stand-in for the Play Billing library (not served by any registry): product details made
 * from their JSON. b is the JSON, c the product id, d the type, f the skuDetailsToken, and a()
 * the one-time offer (its token in a), or null when the JSON has none.
 */
package h1;

import org.json.JSONException;
import org.json.JSONObject;

public final class f_2 {
    public static final class Offer {
        public final String a;

        Offer(String offerToken) {
            this.a = offerToken;
        }
    }

    public final JSONObject b;
    public final String c;
    public final String d;
    public final String f;
    private final Offer offer;

    public f_2(String json) throws JSONException {
        b = new JSONObject(json);
        c = b.getString("productId");
        d = b.getString("type");
        f = b.optString("skuDetailsToken");
        JSONObject offerJson = b.optJSONObject("oneTimePurchaseOfferDetails");
        offer = offerJson == null ? null : new Offer(offerJson.optString("offerIdToken", null));
    }

    public Offer a() {
        return offer;
    }
}
