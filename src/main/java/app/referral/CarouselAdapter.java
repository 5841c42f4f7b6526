/*
 * Turns a list of drawable resource ids into carousel pages. Each new item inflates carousel_item
 * and wraps its root and image in a GenericBinding held by CarouselViewHolder. Binding a position
 * then sets that page's image.
 */
package app.referral;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bindings.GenericBinding;
import recycler.ItemHolder;
import views.ViewLookup;

import com.dorbevik.R;

import java.util.List;

public final class CarouselAdapter extends RecyclerView.Adapter<ItemHolder> {
    /**
     * Drawable resource ids, one per page. The list is kept as passed in, so later changes to it
     * show only after the adapter is notified.
     */
    public final List<Integer> items;

    public CarouselAdapter(List<Integer> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Casts the holder back to CarouselViewHolder, so holders must come from onCreateViewHolder
     * below.
     */
    @Override
    public final void onBindViewHolder(ItemHolder holder, int position) {
        ((ImageView) ((CarouselViewHolder) holder).binding.content).setImageResource(items.get(position));
    }

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_item, parent, false);
        int id = R.id.item_carousel;
        // The inflated layout must contain item_carousel. If it does not, creation fails at once
        // with the missing resource's name instead of crashing later during binding.
        ImageView itemImageView = (ImageView) ViewLookup.findChild(view, id);
        if (itemImageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast assumes the layout root is a ConstraintLayout, which CarouselViewHolder also
        // relies on.
        ConstraintLayout layout = (ConstraintLayout) view;
        GenericBinding binding = new GenericBinding(26, layout, itemImageView);
        return new CarouselViewHolder(binding);
    }
}
