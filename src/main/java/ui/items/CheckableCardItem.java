/*
 * A selectable card row for one ServiceNumber. Binding fills the title, subtitle and images and
 * mirrors the item's checked flag on the card. A tap asks the listener to add the number when the
 * flag is unchecked, or to remove it by id when it is checked. The flag is only assigned in the
 * constructor, so the card changes only when the list supplies a new item. Because equals compares
 * the checked flag and the model, such a rebuilt item counts as changed while keeping the same
 * stable id.
 */
package ui.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import app.numbers.NumberActions;

import java.util.Objects;

import recycler.state.StateItem;
import recycler.state.ItemViewHolder;

import app.util.ClickGuard;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.ServiceNumber;

public class CheckableCardItem extends StateItem {

    private ServiceNumber model;
    private NumberActions.Listener listener;
    private boolean checked;

    public CheckableCardItem(ServiceNumber model, NumberActions.Listener listener, boolean checked) {
        this.model = model;
        this.listener = listener;
        this.checked = checked;
    }

    private void onCardClicked(View view) {
        // Taps are dropped while ClickGuard reports them blocked.
        if (ClickGuard.isBlocked()) return;
        // The choice uses the checked value captured at construction, not the card view's current
        // state.
        if (!checked) {
            listener.onAdd(model);
        } else {
            listener.onRemove(model.getNumberId());
        }
    }

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        MaterialCardView card = viewHolder.findViewById(R.id.cvItemSingleNumber);
        ImageView image = viewHolder.findViewById(R.id.ivItemNumberIcon);
        ImageView logo = viewHolder.findViewById(R.id.ivItemNumberLogo);
        TextView title = viewHolder.findViewById(R.id.tvItemNumberTitle);
        TextView subtitle = viewHolder.findViewById(R.id.tvItemNumberSubtitle);
        title.setText(model.getTitle());
        subtitle.setText(model.getSubtitle());
        model.bindImage(image, logo);
        card.setChecked(checked);

        card.setOnClickListener(this::onCardClicked);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.checkable_card_item;
    }

    @Override
    public long getStableId() {
        // The layout id fills the upper 32 bits and the number id is added below, so a number id
        // of 7 gives (layout << 32) + 7. Ids stay distinct per number while number ids are
        // non-negative and fit in 32 bits.
        return ((long)getLayoutRes() << 32) + model.getNumberId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CheckableCardItem that = (CheckableCardItem) o;
        return checked == that.checked &&
                Objects.equals(model, that.model);
    }

    public boolean isChecked() {
        return checked;
    }
}
