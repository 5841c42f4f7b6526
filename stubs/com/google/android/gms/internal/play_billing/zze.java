// Stand-in for Play Billing's internal helper: logging (zzk/zzl/zzm), the query params bundle (zzd),
// reading a service reply (zzb response code, zzh debug message) and the result wrappers zzn/zzo (compile only).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

/**
 * Logs through android.util.Log at verbose or warning level, builds the query Bundle from only the
 * pending-purchase flags, optional account id and request time, and reads RESPONSE_CODE and
 * DEBUG_MESSAGE with fallbacks; zzn and zzo return their result unchanged.
 */
public final class zze {
    public static void zzk(String tag, String message) {
        Log.v(tag, message);
    }

    public static void zzl(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzm(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static Bundle zzd(boolean extraParams, boolean apiV19, boolean pendingOneTime, boolean pendingPrepaid, String accountId, long requestTime) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enablePendingPurchases", pendingOneTime);
        bundle.putBoolean("enablePendingPurchaseForSubscriptions", pendingPrepaid);
        if (accountId != null) {
            bundle.putString("accountId", accountId);
        }
        bundle.putLong("requestTime", requestTime);
        return bundle;
    }

    // A missing RESPONSE_CODE counts as OK (0); a value of another type as an error (6).
    public static int zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            zzl(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            zzk(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        zzl(tag, "Unexpected type for bundle response code: ".concat(code.getClass().getName()));
        return 6;
    }

    public static String zzh(Bundle bundle, String tag) {
        if (bundle == null) {
            zzl(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            zzk(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        zzl(tag, "Unexpected type for debug message: ".concat(message.getClass().getName()));
        return "";
    }

    public static Object zzn(Object result, int reason) {
        return result;
    }

    public static Object zzo(Object result, int reason, String details) {
        zzl("BillingClient", "Failure " + reason + ": " + details);
        return result;
    }
}
