/*
 * Card for one saved entry: it loads the entry's picture file into image_entry with Glide. A tap
 * is reported by adapter position, and a long press is reported with the entry itself.
 */
package brirerel

import android.content.Context
import android.view.View
import android.widget.ImageView
import ch.caldevik.echo112.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import recycler.state.ItemViewHolder
import recycler.state.StateItem
import java.io.File

class EntryItem(private val brirerelEntry: BrirerelEntry, private val brirerelClickListener: BrirerelClickListener) :
    StateItem() {
    protected override fun getLayoutRes(): Int {
        return R.layout.card_entry
    }

    protected override fun bindViewHolder(viewHolder: ItemViewHolder) {
        val imageView: ImageView = viewHolder.findViewById(R.id.image_entry)
        val context: Context = viewHolder.getContext()
        val options = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(12))
        Glide.with(context).load(File(brirerelEntry.bitmapPath)).apply(options).into(imageView)
        viewHolder.getItemView().setOnLongClickListener { view ->
            brirerelClickListener.onEntryLongClick(brirerelEntry)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }
        viewHolder.getItemView().setOnClickListener { view: View? -> brirerelClickListener.onEntryClick(viewHolder.bindingAdapterPosition) }
    }
}
