// Stand-in for Play Billing's SkuDetails: the product JSON the Play Store returns, read by callers through field b and getType().
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    /**
     * Accepts an empty sku or type; the real SkuDetails throws.
     */
    public SkuDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    public String getType() {
        return b.optString("type");
    }
}
