package ui.items;

import ch.caldevik.echo112.R;

import recycler.BaseItem;
import recycler.ItemViewHolder;

/**
 * Layout-only row with nothing to bind.
 */
public class SpacerItem extends BaseItem {

    @Override
    protected void bind(ItemViewHolder viewHolder) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.spacer_item;
    }
}
