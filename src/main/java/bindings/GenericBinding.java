/*
 * Immutable holder of a kind number and two views. getRoot returns the root view, and content is
 * read straight from its field.
 */
package bindings;

import android.view.View;

/**
 * A binding holding a layout's root and one content view; kind 26 is res/layout/carousel_item.xml
 * (root ConstraintLayout, content the ImageView item_carousel).
 */
public final class GenericBinding {
    public final int kind;
    public final View root;
    public final View content;

    public GenericBinding(int kind, View root, View content) {
        this.kind = kind;
        this.root = root;
        this.content = content;
    }

    public View getRoot() {
        return root;
    }
}
