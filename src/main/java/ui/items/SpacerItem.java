/*
 * An empty row that only inflates the spacer layout. Binding sets nothing because the layout
 * carries no data.
 */
package ui.items;

import ch.caldevik.echo112.R;

import recycler.state.StateItem;
import recycler.state.ItemViewHolder;

public class SpacerItem extends StateItem {

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.spacer_item;
    }
}
