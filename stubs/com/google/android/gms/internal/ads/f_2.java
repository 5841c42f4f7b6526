// Stand-in for a Mobile Ads SDK internal class (the real SDK is not served). Only the member the
// program calls: MainFragment hands it the notification channel on API 31+, after it has already
// registered the channel itself, so nothing is left to do.
package com.google.android.gms.internal.ads;

import android.app.NotificationChannel;

public final class f_2 {
    private f_2() {
    }

    public static void k(NotificationChannel channel) {
    }
}
