/*
 * Clears the owner's pending flag once a font request ends, but only if the state's
 * matchesTypeface accepts the typeface involved. Any other result leaves the state pending.
 */
package text.appearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import owners.TypefaceOwner;
import state.FontStateHolder;

/**
 * Passes the resolved typeface on to the owner's state unless this callback was cancelled.
 * On failure the typeface given at construction is used instead.
 */
public final class FontLoadCallback extends TextAppearanceFontCallback {
    /**
     * When set, both callbacks return at once without touching the owner's state.
     */
    public boolean cancelled;
    public final Typeface typeface;
    public final TypefaceOwner owner;
    public FontLoadCallback(TypefaceOwner owner, Typeface typeface) {
        super();
        this.typeface = typeface;
        this.owner = owner;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        if (cancelled) {
            return;
        }
        FontStateHolder state = (FontStateHolder) owner.state;
        boolean notify = state.matchesTypeface(typeface);
        if (notify) {
            state.setPending(false);
        }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        if (cancelled) {
            return;
        }
        FontStateHolder state = (FontStateHolder) owner.state;
        boolean notify = state.matchesTypeface(typeface);
        if (notify) {
            state.setPending(false);
        }
    }
}
