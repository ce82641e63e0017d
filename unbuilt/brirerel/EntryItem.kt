package brirerel

import D2.g_2
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import recycler.state.ItemViewHolder
import recycler.state.StateItem
import u2.G_2
import java.io.File

class EntryItem(private val brirerelEntry: BrirerelEntry, private val brirerelClickListener: BrirerelClickListener) :
    StateItem() {
    protected override fun getLayoutRes(): Int {
        return R.layout.card_entry
    }

    /**
     * Loads the image from the file at bitmapPath and sets both click handlers again on every
     * bind.
     */
    protected override fun bindViewHolder(viewHolder: ItemViewHolder) {
        val imageView: ImageView = viewHolder.findViewById(R.id.image_entry)
        val context: Context = viewHolder.getContext()
        val options = g_2()
            .m0(u2.l_2(), G_2(12))
        Glide.t(context).s(File(brirerelEntry.bitmapPath)).b(options).z0(imageView)
        // Returning true consumes the long press, so the plain click handler does not also fire.
        viewHolder.getItemView().setOnLongClickListener { view ->
            brirerelClickListener.onEntryLongClick(brirerelEntry)
            true
        }
        viewHolder.getItemView().setOnClickListener { view: View? -> brirerelClickListener.onEntryClick(viewHolder.j()) }
    }
}
