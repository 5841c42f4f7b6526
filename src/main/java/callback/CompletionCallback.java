/*
 * Logs once with its tag and then calls the fragment's executeBpActions whatever kind it was
 * given. The kind field is kept but never tested.
 */
package callback;

import android.util.Log;

import com.dorbevik.MainFragment;

import app.referral.UserDataCallback;

/**
 * Runs when the user document has both daily flags set (CompletadoEventListener). Kind 6 hands
 * the day's BP rewards to MainFragment.executeBpActions, which acts once per cycle.
 */
public final class CompletionCallback implements UserDataCallback {
    public final int kind;
    public final MainFragment fragment;
    public final String tag;

    public CompletionCallback(int kind, MainFragment fragment, String tag) {
        this.kind = kind;
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
        // The log line comes first, so it is written even if executeBpActions throws.
        Log.d(tag, "completadoTIME y completadoCLICKS en true. Ejecutando acciones...");
        fragment.executeBpActions();
    }
}
