package app.referral;

import android.content.Context;
import android.widget.LinearLayout;

import util.PermissionChecker;
import pager.PageChangeCallback;

public final class PagerScrollListener
        extends PageChangeCallback {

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
     * Only position n is used; offset n2 and pixel offset n3 are ignored. itemCount() is read on
     * every call, so added or removed pages show in the indicator.
     */
    @Override
    public final void onPageScrolled(final int n, final float n2, final int n3) {
        PermissionChecker.updateIndicator(n, this.adapter.itemCount(), this.layout, this.context);
    }
}
