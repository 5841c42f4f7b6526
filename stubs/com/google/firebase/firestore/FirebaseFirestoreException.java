// Stand-in for Cloud Firestore's FirebaseFirestoreException (checked, with a status code).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Holds only four of Firestore's many status codes.
     */
    public enum Code { OK, INVALID_ARGUMENT, NOT_FOUND, ABORTED }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
