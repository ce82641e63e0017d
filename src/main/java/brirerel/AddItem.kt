/*
 * Card shown when there are no entries: it inflates card_add and reports a tap anywhere on the
 * card to the listener's onAddClick.
 */
package brirerel

import android.view.View
import ch.caldevik.echo112.R
import recycler.state.ItemViewHolder
import recycler.state.StateItem

class AddItem(private val brirerelClickListener: BrirerelClickListener) : StateItem() {
    protected override fun getLayoutRes(): Int {
        return R.layout.card_add
    }

    protected override fun bindViewHolder(viewHolder: ItemViewHolder?) {
        viewHolder?.getItemView()?.setOnClickListener { view: View -> brirerelClickListener.onAddClick() }
    }
}
