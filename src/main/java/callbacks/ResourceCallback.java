package callbacks;

import com.google.android.material.resources.TextAppearanceFontCallback;

/** Material's TextAppearanceFontCallback under the name text.appearance uses. */
public abstract class ResourceCallback extends TextAppearanceFontCallback {
}
