/*
 * A callback that FirestoreUpdater.listenUserData hands to CompletadoEventListener; it takes no
 * arguments.
 */
package app.referral;

public interface UserDataCallback {
    void onCompleted();
}
