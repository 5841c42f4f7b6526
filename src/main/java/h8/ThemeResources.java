package h8;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import callbacks.ColorResolver;

/** callbacks.ColorResolver under the name SubscriptionManager uses. */
public final class ThemeResources extends ColorResolver {
    public static ColorStateList colorStateList(Context context, TypedArray attributes, int index) {
        return resolveColors(context, attributes, index);
    }
}
