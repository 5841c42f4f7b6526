// Stand-in for the Google account picker of Play services (the sign-in intent's activity and Google's servers): signs in the account set below, no network.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignInStandIn {
    /** The setting: the Google account the picker signs in. */
    public static String displayName = "Usuario de prueba";
    public static String email = "usuario.prueba@example.com";

    private GoogleSignInStandIn() {
    }

    /**
     * Does what the sign-in intent would: picks the account, records it where the served
     * GoogleSignIn.getLastSignedInAccount reads it, and returns it. Its ID token is
     * "email|display name", which the FirebaseAuth stand-in reads back.
     */
    public static Task<GoogleSignInAccount> signIn(Context context, GoogleSignInOptions options) {
        // The account is built with no picker UI and no network, and its ID token is plain text,
        // while Google's servers issue a signed JWT.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(email, email + "|" + displayName, email, displayName,
                null, null, null, Long.MAX_VALUE / 1000, email, new HashSet<>());
        zbn.zbc(context).zbe(options != null ? options : GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return Tasks.forResult(account);
    }

    /** Forgets the signed-in Google account, as GoogleSignInClient.signOut() does on the device. */
    public static void signOut(Context context) {
        zbn.zbc(context).zbd();
    }
}
