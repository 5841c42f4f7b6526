/*
 * Plain mutable holder of an expected typeface and a waiting flag.
 */
package state;

import android.graphics.Typeface;

/** The typeface a view expects, and whether it is still waiting for it. */
public class FontStateHolder {
    public Typeface typeface;
    public boolean pending;

    public boolean matchesTypeface(Typeface typeface) {
        // Compares references, so a different Typeface object never matches.
        return this.typeface == typeface;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
