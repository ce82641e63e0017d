/*
 * A text row with an optional subtitle. One constructor takes literal text and subtext; the other
 * takes a string resource for the text and leaves the subtext null.
 */
package ui.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ch.caldevik.echo112.R;

import java.util.Objects;

import recycler.state.StateItem;
import recycler.state.ItemViewHolder;

public class TextItem extends StateItem {
    private String text, subtext;
    private int itemId, defaultTextRes;
    public TextItem(String text, int itemId, String subtext) {
        this.text = text;
        this.itemId = itemId;
        this.subtext = subtext;
    }

    public TextItem(int defaultTextRes, int itemId) {
        this.defaultTextRes = defaultTextRes;
        this.itemId = itemId;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        // Null or empty text falls back to defaultTextRes, which only the second constructor sets.
        if (!TextUtils.isEmpty(text)) {
            ((TextView)viewHolder.findViewById(R.id.tvItemText)).setText(text);
        } else {
            ((TextView)viewHolder.findViewById(R.id.tvItemText)).setText(defaultTextRes);
        }

        // Null subtext hides the view. The else branch sets VISIBLE again to undo a GONE left on a
        // recycled holder by an earlier bind.
        if (subtext == null) {
            viewHolder.findViewById(R.id.tvItemSubtext).setVisibility(View.GONE);
        } else {
            ((TextView)viewHolder.findViewById(R.id.tvItemSubtext)).setText(subtext);
            viewHolder.findViewById(R.id.tvItemSubtext).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.text_item_layout;
    }

    @Override
    public long getStableId() {
        return ((long)getLayoutRes() << 32) + itemId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextItem textItem = (TextItem) o;
        // Subtext and defaultTextRes are left out, so items that differ only in those compare
        // equal.
        return itemId == textItem.itemId && Objects.equals(text, textItem.text);
    }
}
