/*
 * A row for one ServiceNumber in a reorderable list. Binding fills the text and images, and the
 * llItemNumberDelete area asks the listener to remove the number by id. Pressing the
 * ivItemNumberDelete image starts a drag through the shared ItemTouchHelper. Because equals
 * compares only the model, a list diff treats the row as unchanged unless the number data differs.
 */
package ui.items;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.numbers.NumberActions;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.ServiceNumber;

import java.util.Objects;

import recycler.state.StateItem;
import recycler.state.ItemViewHolder;

public class DraggableItem extends StateItem {

    private ServiceNumber model;
    private NumberActions.Listener listener;
    private ItemTouchHelper touchHelper;

    public DraggableItem(ServiceNumber model, NumberActions.Listener listener, ItemTouchHelper touchHelper) {
        this.model = model;
        this.listener = listener;
        this.touchHelper = touchHelper;
    }

    private void onDeleteClicked(View view) {
        listener.onRemove(model.getNumberId());

    }

    /**
     * A drag starts only on the first finger-down. Returning false leaves the event unconsumed, so
     * the view's own touch handling still runs.
     */
    private boolean onTouch(ItemViewHolder viewHolder, View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startDrag(viewHolder);
        }

        return false;
    }

    /**
     * Lint flags an onTouchListener that never calls performClick, which is why the warning is
     * suppressed here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        TextView title = viewHolder.findViewById(R.id.tvItemNumberTitle);
        TextView subtitle = viewHolder.findViewById(R.id.tvItemNumberSubtitle);
        ImageView image = viewHolder.findViewById(R.id.ivItemIcon);
        ImageView bgImage = viewHolder.findViewById(R.id.ivItemIconBg);
        model.bindImage(image, bgImage);
        title.setText(model.getTitle());
        subtitle.setText(model.getSubtitle());
        viewHolder.findViewById(R.id.llItemNumberDelete).setOnClickListener(this::onDeleteClicked);
        // The lambda captures this holder, so the helper drags exactly the row that was just
        // bound.
        viewHolder.findViewById(R.id.ivItemNumberDelete).setOnTouchListener((view, motionEvent) -> onTouch(viewHolder, view, motionEvent));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.draggable_item_number;
    }

    @Override
    public long getStableId() {
        // This uses the same scheme as the other items: the layout id is shifted into the upper 32
        // bits and the number id is added below it.
        return ((long)getLayoutRes() << 32) + model.getNumberId();
    }

    public void setModel(ServiceNumber model) {
        this.model = model;
    }

    public ServiceNumber getModel() {
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DraggableItem that = (DraggableItem) o;
        return Objects.equals(model, that.model);
    }
}
