// Stand-in for Play Billing's Purchase: the purchase JSON the Play Store returns, read by callers through field c.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    /**
     * Drops the signature, which the real Purchase keeps.
     */
    public Purchase(String json, String signature) throws JSONException {
        this.c = new JSONObject(json);
    }
}
