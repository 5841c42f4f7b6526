/*
 * Turns the result of a font request into a TextAppearanceFontCallback call and records it in the
 * TextAppearance. Both outcomes set fontResolved, so later loadFont calls return the stored font
 * without loading again. On success the typeface is first restyled with the appearance's text
 * style, then reported as not resolved synchronously.
 */
package text.appearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;


public final class TypefaceCallback extends FontRequestCallback {
    public final TextAppearance appearance;
    public final TextAppearanceFontCallback callback;
    public TypefaceCallback(TextAppearance appearance, TextAppearanceFontCallback callback) {
        super();
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(int reason) {
        appearance.fontResolved = true;
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public void onRequestSuccess(Typeface typeface) {
        appearance.font = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        callback.onFontRetrieved(appearance.font, false /* fontResolvedSynchronously */);
    }
}
