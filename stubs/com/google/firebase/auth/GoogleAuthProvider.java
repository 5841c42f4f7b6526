// Stand-in for Firebase Authentication's GoogleAuthProvider: turns a Google ID token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped; only the ID token is kept.
        return new AuthCredential(idToken);
    }
}
