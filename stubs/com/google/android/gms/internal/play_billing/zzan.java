// Stand-in for the Play Store billing service the billing client talks to (its service boundary).
// It answers unpaid: the user owns nothing and a purchase attempt comes back not bought (USER_CANCELED).
// Only a test's own call to grantPurchase gives the user a purchase; clearPurchases takes them back.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchases sit in one static in-memory list shared by every package name and are gone when the
 * process ends, while the Play Store keeps them on Google's servers for each account.
 */
public class zzan {
    // {productId, itemType, purchaseToken, purchaseTime}
    private static final List<String[]> owned = new ArrayList<>();

    public static synchronized void grantPurchase(String productId, String itemType, String purchaseToken) {
        owned.add(new String[]{productId, itemType, purchaseToken, String.valueOf(System.currentTimeMillis())});
    }

    public static synchronized void clearPurchases() {
        owned.clear();
    }

    // Owned items of one type; everything fits in one page, so no continuation token is returned.
    public Bundle zzj(int apiVersion, String packageName, String itemType, String continuationToken, Bundle params) throws RemoteException {
        return ownedItems(packageName, itemType);
    }

    public Bundle zzi(int apiVersion, String packageName, String itemType, String continuationToken) throws RemoteException {
        return ownedItems(packageName, itemType);
    }

    // Consumes an owned purchase by token: 0 when it was owned, 8 (ITEM_NOT_OWNED) otherwise.
    public int zzf(int apiVersion, String packageName, String itemType, String purchaseToken, Bundle params) throws RemoteException {
        synchronized (zzan.class) {
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i)[2].equals(purchaseToken)) {
                    owned.remove(i);
                    return 0;
                }
            }
        }
        return 8;
    }

    // Details of each requested product, as the store lists them.
    public Bundle getSkuDetails(int apiVersion, String packageName, String itemType, List<String> productIds) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String productId : productIds) {
                details.add(new JSONObject().put("productId", productId).put("type", itemType).put("packageName", packageName).toString());
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        Bundle reply = reply(0, "");
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    // A purchase completes only for a product a test has granted; any other attempt is not paid.
    public Bundle purchase(int apiVersion, String packageName, String productId, String itemType, Bundle params) throws RemoteException {
        synchronized (zzan.class) {
            for (String[] item : owned) {
                if (item[0].equals(productId) && item[1].equals(itemType)) {
                    Bundle reply = reply(0, "");
                    reply.putString("INAPP_PURCHASE_DATA", purchaseJson(packageName, item));
                    // Signatures are empty strings in this stub, whereas the Play Store signs each
                    // purchase's data with the app's key.
                    reply.putString("INAPP_DATA_SIGNATURE", "");
                    return reply;
                }
            }
        }
        return reply(1, "Purchase not completed: no payment was made.");
    }

    private static Bundle ownedItems(String packageName, String itemType) throws RemoteException {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (zzan.class) {
            for (String[] item : owned) {
                if (item[1].equals(itemType)) {
                    skus.add(item[0]);
                    data.add(purchaseJson(packageName, item));
                    signatures.add("");
                }
            }
        }
        Bundle reply = reply(0, "");
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    private static String purchaseJson(String packageName, String[] item) throws RemoteException {
        try {
            // Every purchase reads as purchased (state 0) and never acknowledged, whereas on the
            // store the acknowledged flag turns true once the purchase is acknowledged.
            return new JSONObject().put("packageName", packageName).put("productId", item[0])
                    .put("purchaseTime", Long.parseLong(item[3])).put("purchaseState", 0)
                    .put("purchaseToken", item[2]).put("acknowledged", false).toString();
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    private static Bundle reply(int responseCode, String debugMessage) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", responseCode);
        reply.putString("DEBUG_MESSAGE", debugMessage);
        return reply;
    }
}
