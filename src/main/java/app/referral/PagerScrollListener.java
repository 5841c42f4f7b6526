package app.referral;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import util.ScreenUtils;

public final class PagerScrollListener
        extends ViewPager2.OnPageChangeCallback {

    public final CarouselAdapter adapter;

    public final LinearLayout layout;
    public final Context context;

    public PagerScrollListener(final CarouselAdapter adapter, final LinearLayout layout, final Context context) {
        super();
        this.adapter = adapter;
        this.layout = layout;
        this.context = context;
    }

    /**
     * Only the position is used; the offsets are ignored. getItemCount() is read on
     * every call, so added or removed pages show in the indicator.
     */
    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        ScreenUtils.updateIndicator(position, this.adapter.getItemCount(), this.layout, this.context);
    }
}
