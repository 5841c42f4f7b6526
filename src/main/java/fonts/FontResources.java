/*
 * Static wrappers over ResourcesCompat font loading. getFont loads a font resource and waits for
 * it, while requestFont either reads only the cache or starts a request that reports back through
 * a FontRequestCallback.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import text.appearance.FontRequestCallback;

/** Font resource loading through ResourcesCompat. */
public final class FontResources {
    private FontResources() {
    }

    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * With cachedOnly, the font if it is already loaded, else null. Otherwise the font is requested
     * and the callback told; the typeface is returned when it is available at once.
     */
    public static Typeface requestFont(Context context, int id, TypedValue value, int style,
            FontRequestCallback callback, boolean fromLayoutInflater, boolean cachedOnly) {
        // The cache-only path never calls the callback, so the caller must handle a null result
        // itself.
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        return ResourcesCompat.getFont(context, id, value, style, callback);
    }
}
