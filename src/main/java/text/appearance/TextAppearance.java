package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceFontCallback;

import config.FontConfigurator;
import fonts.FontResources;

/**
 * Encapsulates all visual parameters typically provided by a {@code TextView} text appearance XML
 * definition: font, size, color, kerning, and shadow
 */
public final class TextAppearance {
    private static final String TAG = "TextAppearance";
    public Typeface font;
    public float textSize;
    public final float letterSpacing;
    public final int textStyle;
    public ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    // Defaults to "unknown" (i.e. 0)
    public final int fontResId;
    public final int typefaceIndex;
    public final String fontFamily;
    public boolean fontResolved = false;
    public final boolean hasLetterSpacing;

    /**
     * Loads the text appearance from the given style resource and parses its attributes.
     *
     * @param context The context to inflate text appearance against
     * @param textAppearanceResId The resource id of the text appearance resource
     */
    public TextAppearance(Context context, int textAppearanceResId) {
        TypedArray a = context.obtainStyledAttributes(textAppearanceResId, R.styleable.TextAppearance);
        // Indexes are positions in R.styleable.TextAppearance; they must follow that array's
        // order.
        textSize = a.getDimension(0, 0);
        textColor = MaterialResources.getColorStateList(context, a, 3);
        MaterialResources.getColorStateList(context, a, 4);
        MaterialResources.getColorStateList(context, a, 5);
        textStyle = a.getInt(2, Typeface.NORMAL);
        // The default 1 selects SANS_SERIF in resolveTypeface.
        typefaceIndex = a.getInt(1, 1);

        // Index 12 wins when present; the same index feeds both the resource id and the family
        // name, so they agree.
        int fontFamilyIndex = a.hasValue(12)
                ? 12
                :
                10;
        // 0 means there is no font resource; fetchFont then reports the font synchronously.
        fontResId = a.getResourceId(fontFamilyIndex, 0 /* Default - unknown */);
        fontFamily = a.getString(fontFamilyIndex);
        a.getBoolean(14, false);
        shadowColor = MaterialResources.getColorStateList(context, a, 6);
        shadowDx = a.getFloat(7, 0);
        shadowDy = a.getFloat(8, 0);
        shadowRadius = a.getFloat(9, 0);
        // Every read must come before recycle.
        a.recycle();
        TypedArray a2 = context.obtainStyledAttributes(textAppearanceResId, R.styleable.MaterialTextAppearance);
        // Kept apart from the value so the paint's letter spacing is left unchanged when the
        // attribute is absent.
        hasLetterSpacing = a2.hasValue(0);
        letterSpacing = a2.getFloat(0, 0);
        a2.recycle();
    }
    /**
     * Fills font only while it is null, so a loaded resource font is kept. The family name comes
     * first, then the index: 1 sans serif, 2 serif, 3 monospace, anything else default.
     */
    public void resolveTypeface() {
        if (font == null && fontFamily != null) {
            font = Typeface.create(fontFamily, textStyle);
        }
        if (font == null) {
            // Fall back to the typeface selected by the typeface index
            switch (typefaceIndex) {

                case 1:
                    font = Typeface.SANS_SERIF;
                    break;
                case 2:
                    font = Typeface.SERIF;
                    break;
                case 3:
                    font = Typeface.MONOSPACE;
                    break;
                default:
                    font = Typeface.DEFAULT;
                    break;
            }
            font = Typeface.create(font, textStyle);
        }
    }

    /**
     * Loads the font from XML (blocking) and returns the instance. On failure the typeface is
     * resolved from the font family or the typeface index instead.
     */
    public Typeface loadFont(Context context) {
        // Once resolved, later calls return the cached font, including the fallback after a failed
        // load.
        if (fontResolved) {
            return font;
        }
        if (context.isRestricted()) {
            // Restricted contexts cannot load font resources.
        } else /* Not restricted */
        {
            try {
                font = FontResources.getFont(context, fontResId);
                if (font != null) {
                    font = Typeface.create(font, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException narrow) {
                // Ignored; the typeface is resolved below instead.
            } catch (Exception e /* Catch all */) {
                Log.d(TAG, "Error loading font " + fontFamily, e);
            }
        }
        resolveTypeface();
        fontResolved = true;
        return font;
    }

    /**
     * Resolves the font and notifies the callback, requesting the font resource asynchronously
     * when it is not available yet.
     *
     * @param context the {@code Context} to retrieve the font from
     * @param callback the {@code TextAppearanceFontCallback} instance to notify on font retrieval
     *
     */
    public void fetchFont(Context context, TextAppearanceFontCallback callback) {
        // If we have a font resource on hand, attempt to fetch it.

        if (hasFontResource(context)) {
            // hasFontResource is true only when requestFont already returned a typeface, so
            // loadFont can get it now.
            loadFont(context); // font is populated
        }
        else {
            resolveTypeface();
        }
        // If we have the Font, return it.
        if (fontResId == 0) {
            // With no font resource there is nothing to wait for.
            fontResolved = true;
        }
        if (fontResolved) {
            callback.onFontRetrieved(this.font, true /* fontResolvedSynchronously */);
            return;
        }

        try {
            FontRequestCallback resultCallback = new TypefaceCallback(this, callback);
            if (context.isRestricted()) {
                // A restricted context fails with reason -4 without requesting the font.
                resultCallback.onFailure(-4);
                return;
            } else
            {
                // fontResolved will be set in the callback
                FontResources.requestFont(context, fontResId, new TypedValue(), 0, resultCallback, false, false);
            }



        } catch (Resources.NotFoundException e /* Font is not found in resources */) {
            // Both failure paths mark the font resolved so later calls return the fallback; reason
            // 1 means not found, -3 anything else.
            fontResolved = true;
            callback.onFontRetrievalFailed(1);

        } catch (Exception e) {
            Log.d(TAG, "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }
    /**
     * Issues a font request on every call; true only with a resource id, an unrestricted context
     * and a typeface returned at once.
     */
    public boolean hasFontResource(Context context) {
        Typeface typeface = null;
        if (fontResId != 0) {
            if (context.isRestricted()) {
                // Restricted contexts cannot load font resources.
            } else {
                typeface = FontResources.requestFont(context, fontResId, new TypedValue(), 0,
                        null, false, true);
            }
        }
        return typeface != null;
    }

    /**
     * Colours follow the paint's drawableState; missing lists give opaque black text and a
     * transparent shadow.
     */
    public void applyToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        applyFont(context, textPaint, callback);
        // Defaults to opaque black
        int textColor = this.textColor != null ?
                this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor()) : Color.BLACK;
        textPaint.setColor(textColor);
        int shadowColor = this.shadowColor != null ?
                this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor()) : Color.TRANSPARENT;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }
    public void applyFont(Context context, TextPaint textPaint, TextAppearanceFontCallback
            callback) {

        // A font available now is applied once; otherwise the fallback is applied at once and
        // PaintCallback applies the fetched font later.
        if (hasFontResource(context)) {
            Typeface typeface = loadFont(context);
            applyTypefaceToPaint(context, textPaint, typeface);
        } else {
            resolveTypeface();
            applyTypefaceToPaint(context, textPaint, font);
            fetchFont(context, new PaintCallback(this, context, textPaint, callback));
        }

    }

    /**
     * Sets paint properties based on the current values of the relevant fields of {@code this}.
     */
    public void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // A null result keeps the given typeface.
        Typeface newTypeface = FontConfigurator.applyConfiguration(context.getResources().getConfiguration(), typeface);
        if (newTypeface != null) {
            typeface = newTypeface;
        }
        textPaint.setTypeface(typeface);
      // Styles the typeface lacks are faked; e.g. textStyle BOLD_ITALIC (3) on a BOLD (1) typeface
      // gives 2, so skew -0.25 and no fake bold.
      int fakeStyleBits = textStyle & (~typeface.getStyle());
        textPaint.setFakeBoldText ((fakeStyleBits & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fakeStyleBits & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);
        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

}
