/*
 * Static helpers for screens. The carousel helpers work as a pair: setupCarouselIndicators draws
 * the dots for the current page at once, then PagerScrollListener keeps them current, both through
 * updateIndicator. The two back-icon helpers share one private method, and only the tint colour
 * separates them.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbevik.R;

import app.referral.CarouselAdapter;
import app.referral.PagerScrollListener;

/**
 * Screen helpers: the night-mode test, the network test, the carousel page dots
 * and the settings back icon.
 */
public class ScreenUtils {

    /** True when the current configuration is in night mode. */
    public static boolean isNightMode(Context context) {
        // Only the night bits of uiMode are compared, so other mode flags do not affect the
        // result.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows one dot per page for the pager's current page and keeps it in step while swiping. */
    public static void setupCarouselIndicators(ViewPager2 pager, LinearLayout dots, CarouselAdapter adapter, Context context) {
        updateIndicator(pager.getCurrentItem(), adapter.getItemCount(), dots, context);
        pager.registerOnPageChangeCallback(new PagerScrollListener(adapter, dots, context));
    }

    /** Makes the layout hold count dots (rebuilt when the count changed) and highlights position. */
    public static void updateIndicator(int position, int count, LinearLayout dots, Context context) {
        // Dots are rebuilt only when the count changes, so each page change just swaps images; a
        // count of 0 empties the layout.
        if (dots.getChildCount() != count) {
            dots.removeAllViews();
            // 4 dp in pixels: density 2.75 gives 11 px, and 1.5 gives 6.
            int margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, 0);
                dots.addView(dot, params);
            }
        }
        // A position outside 0 to count - 1 leaves every dot inactive.
        for (int i = 0; i < count; i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.carousel_dot_active : R.drawable.carousel_dot_inactive);
        }
    }

    public static void resetBackButtonForDark(ImageButton button, Context context) {
        resetBackButton(button, context, R.color.white);
    }

    public static void resetBackButtonForLight(ImageButton button, Context context) {
        resetBackButton(button, context, R.color.black);
    }

    private static void resetBackButton(ImageButton button, Context context, int colorResId) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.baseline_arrow_back_ios_new_24);
        // White is used for dark backgrounds and black for light ones; the icon is reloaded and
        // tinted on every call.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorResId));
        button.setImageDrawable(drawable);
    }
}
