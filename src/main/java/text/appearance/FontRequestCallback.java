/*
 * Adapts ResourcesCompat.FontCallback to two abstract methods: the framework's success and failure
 * calls are forwarded, through final methods, to onRequestSuccess and onRequestFailed.
 */
package text.appearance;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Font request callback of TextAppearance (TypefaceCallback implements onRequestSuccess and
 * onRequestFailed).
 */
public abstract class FontRequestCallback extends ResourcesCompat.FontCallback {

    public abstract void onRequestSuccess(Typeface typeface);

    public abstract void onRequestFailed(int reason);

    /** Reports the failure on the main thread. */
    public final void onFailure(int reason) {
        // With a null handler, callbackFailAsync posts to the main looper, where it ends in
        // onFontRetrievalFailed and so in onRequestFailed.
        callbackFailAsync(reason, null);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        onRequestSuccess(typeface);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        onRequestFailed(reason);
    }
}
