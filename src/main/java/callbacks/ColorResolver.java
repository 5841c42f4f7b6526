package callbacks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

/** Reads a colour attribute (a colour or a colour state list) as Material does. */
public class ColorResolver {
    public static ColorStateList resolveColors(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }
}
