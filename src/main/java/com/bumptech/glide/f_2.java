package com.bumptech.glide;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.resources.MaterialAttributes;

/* Material's theme attribute lookup (b0) and Preconditions.checkNotEmpty (w). */
public final class f_2 {
    public static TypedValue b0(Context context, String componentName, int attributeResId) {
        TypedValue value = MaterialAttributes.resolve(context, attributeResId);
        if (value == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme.",
                    componentName, context.getResources().getResourceName(attributeResId)));
        }
        return value;
    }

    public static String w(String value) {
        return Preconditions.checkNotEmpty(value);
    }
}
