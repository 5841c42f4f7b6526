/*
 * Asks each child's subtree in index order through findViewById and returns the first match. When
 * ids repeat, a match under an earlier child wins, and a root that is not a ViewGroup yields null.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view with the given id among the children of a layout root (the root itself is not
 * matched), or null.
 */
public final class ViewLookup {
    private ViewLookup() {
    }

    public static View findChild(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
