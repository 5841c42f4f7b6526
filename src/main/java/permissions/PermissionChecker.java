/*
 * Answers the notification check by asking NotificationManagerCompat on each call, so a change in
 * system settings shows at the next call.
 */
package permissions;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The permission goal of the daily progress ("Dale sí a los permisos"): met while the app may post
 * notifications.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean isGranted(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
