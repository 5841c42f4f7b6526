/*
 * Holds one carousel page's binding so the adapter can reach its image view, and uses the
 * binding's ConstraintLayout root as the item view.
 */
package app.referral;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.GenericBinding;
import recycler.ItemHolder;

public final class CarouselViewHolder extends ItemHolder {
    public final GenericBinding binding;

    public CarouselViewHolder(GenericBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
