/*
 * Calls Material's datepicker CalendarItemStyle.create by reflection and returns its result as a
 * plain Object.
 */
package app.ads.billing;

import android.content.Context;

/* Material's calendar item style reader (CalendarItemStyle.create, package-private in Material). */
public final class CalendarItemStyles {
    public static Object create(Context context, int styleResId) {
        try {
            java.lang.reflect.Method create = Class.forName("com.google.android.material.datepicker.CalendarItemStyle")
                    .getDeclaredMethod("create", Context.class, int.class);
            // The method is not public, so it must be made accessible before invoke.
            create.setAccessible(true);
            return create.invoke(null, context, styleResId);
        } catch (ReflectiveOperationException e) {
            // A missing class or method, or a failure inside the call, becomes an unchecked
            // IllegalStateException that wraps the cause.
            throw new IllegalStateException(e);
        }
    }
}
