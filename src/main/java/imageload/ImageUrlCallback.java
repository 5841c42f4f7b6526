/*
 * A Runnable that records a fetched image address in SharedPreferences for one indexed entry of
 * ReferralsActivity.
 */
package imageload;

import android.content.SharedPreferences;

import com.dorbevik.ReferralsActivity;

/**
 * Run once the image of entry index has been downloaded and shown: remembers its address under
 * ReferralsActivity.prefKeys[index], so the same address is not fetched again.
 */
public final class ImageUrlCallback implements Runnable {

    public final ReferralsActivity activity;

    public final String url;

    public final SharedPreferences preferences;

    public final int index;

    public ImageUrlCallback(final ReferralsActivity activity, final String url, final SharedPreferences preferences, final int index) {
        this.activity = activity;
        this.url = url;
        this.preferences = preferences;
        this.index = index;
    }

    @Override
    public final void run() {
        // One editor writes both keys and apply() stores them together in the background, so
        // last_check_failed is set to false alongside the address each time this runs. index must
        // lie within prefKeys or this throws.
        this.preferences.edit().putString(ReferralsActivity.prefKeys[this.index], this.url).putBoolean("last_check_failed", false).apply();
    }
}
