/*
 * Shows a list of recycler items, turning each item's view type into one of four row holders for
 * headers, plain text, checkbox picks and allergy picks with a severity choice. Callers pass a
 * whole new list to submitList, which diffs it against the held list with ChoiceDiffCallback,
 * sends the changes to RecyclerView and keeps a copy. RecyclerView then asks for view types,
 * creates holders by type in onCreateViewHolder and binds each position through the holder's bind,
 * which casts the item to the class its type implies. Click and severity listeners come from the
 * items, so the adapter stores no selection state.
 */
package ui.choice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.Allergy
import ch.caldevik.echo112.eid.data.AllergySeverity
import recycleritems.ItemHeader
import recycleritems.ItemMultiPick
import recycleritems.ItemMultiPickAllergy
import recycleritems.ItemText
import recycleritems.RecyclerItem

class ChoiceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter-owned copy of the last submitted list; every lookup by position reads from it, and
     * only submitList changes it.
     */
    private var items = mutableListOf<RecyclerItem>()

    /**
     * Common base so onBindViewHolder can bind any holder without knowing its type; each subclass
     * casts the item to the class its view type implies, so a mismatch fails with
     * ClassCastException.
     */
    abstract class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: RecyclerItem)
    }

    inner class HeaderHolder(view: View) : ItemHolder(view) {
        private val titleView = view.findViewById<TextView>(R.id.recycler_view_header_title)
        override fun bind(item: RecyclerItem) {
            item as ItemHeader
            titleView.text = item.title
        }
    }

    inner class TextHolder(view: View) : ItemHolder(view) {
        private val textView = view.findViewById<TextView>(R.id.recycler_view_text_item_view)

        override fun bind(item: RecyclerItem) {
            item as ItemText
            textView.text = item.text
        }
    }

    inner class MultiPickHolder(view: View) : ItemHolder(view) {

        private val root = view
        private val nameText = view.findViewById<TextView>(R.id.recycler_view_multi_pick_name_text_view)
        private val selectedNameText = view.findViewById<TextView>(R.id.recycler_view_multi_pick_selected_name_text_view)
        private val icon = view.findViewById<ImageView>(R.id.recycler_view_multi_pick_icon_view)

        override fun bind(item: RecyclerItem) {
            item as ItemMultiPick
            nameText.text = item.text

            // Selected rows show the text in a separate view, so the two text views swap
            // visibility instead of one view being restyled.
            if (item.selected) {
                selectedNameText.text = item.text
                selectedNameText.visibility = View.VISIBLE
                nameText.visibility = View.GONE
                icon.setImageResource(R.drawable.ic_checkbox_selected)
            } else {
                selectedNameText.visibility = View.GONE
                nameText.visibility = View.VISIBLE
                icon.setImageResource(R.drawable.ic_checkbox_unselected)
            }

            // Set on every bind, so a recycled holder drops the listener of the item it showed
            // before.
            root.setOnClickListener(item.onClickListener)
        }
    }

    inner class AllergyHolder(view: View) : ItemHolder(view) {

        private val nameText = view.findViewById<TextView>(R.id.recycler_view_multi_pick_name_text_view)
        private val selectedNameText = view.findViewById<TextView>(R.id.recycler_view_multi_pick_selected_name_text_view)
        private val reactionContainer = view.findViewById<View>(R.id.recycler_view_allergy_reaction_container)
        private val icon = view.findViewById<ImageView>(R.id.recycler_view_multi_pick_icon_view)
        private val rowView = view.findViewById<View>(R.id.recycler_view_multi_pick_row)

        private val severityGroup = view.findViewById<RadioGroup>(R.id.recycler_view_allergy_reaction_group)
        private val skinReddeningButton = view.findViewById<RadioButton>(R.id.recycler_view_allergy_skin_reddening)
        private val skinSwellingButton = view.findViewById<RadioButton>(R.id.recycler_view_allergy_skin_swelling)
        private val quinckeButton = view.findViewById<RadioButton>(R.id.recycler_view_allergy_quincke)
        private val breathingButton = view.findViewById<RadioButton>(R.id.recycler_view_allergy_breathing)
        private val anaphylaxisButton = view.findViewById<RadioButton>(R.id.recycler_view_allergy_anaphylaxis)

        /**
         * Maps the id of the checked radio button to its AllergySeverity and reports it to the
         * item's listener; any other id, such as the -1 RadioGroup passes after clearCheck,
         * matches no branch and reports nothing.
         */
        private fun onSeverityChecked(item: ItemMultiPickAllergy, group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.recycler_view_allergy_skin_reddening -> item.severityListener.onSeveritySelected(AllergySeverity.SKIN_REDDENING)
                R.id.recycler_view_allergy_skin_swelling -> item.severityListener.onSeveritySelected(AllergySeverity.SKIN_SWELLING)
                R.id.recycler_view_allergy_quincke -> item.severityListener.onSeveritySelected(AllergySeverity.QUINCKE_OEDEMA)
                R.id.recycler_view_allergy_breathing -> item.severityListener.onSeveritySelected(AllergySeverity.DIFFICULTY_BREATHING)
                R.id.recycler_view_allergy_anaphylaxis -> item.severityListener.onSeveritySelected(AllergySeverity.ANAPHYLAXIS)
            }
        }

        override fun bind(item: RecyclerItem) {
            item as ItemMultiPickAllergy
            rowView.setOnClickListener(item.onClickListener)

            if (item.selected) {

                selectedNameText.text = itemView.context?.getString(item.allergy.displayNameId)
                selectedNameText.visibility = View.VISIBLE
                nameText.visibility = View.GONE
                // Allergy.NONE gets no reaction choices, so its container stays hidden even when
                // selected.
                reactionContainer.visibility = if (item.allergy == Allergy.NONE) View.GONE else View.VISIBLE
                icon.setImageResource(R.drawable.ic_checkbox_selected)

                // A recycled holder still carries the listener of the row it showed before.
                severityGroup.setOnCheckedChangeListener(null)
                // Setting isChecked on a button inside the group fires the group's change
                // listener, which is why it is detached above; with no saved severity the group is
                // cleared, so a reused holder shows no leftover check.
                when (item.selectedSeverity) {
                    AllergySeverity.SKIN_REDDENING -> skinReddeningButton.isChecked = true
                    AllergySeverity.SKIN_SWELLING -> skinSwellingButton.isChecked = true
                    AllergySeverity.QUINCKE_OEDEMA -> quinckeButton.isChecked = true
                    AllergySeverity.DIFFICULTY_BREATHING -> breathingButton.isChecked = true
                    AllergySeverity.ANAPHYLAXIS -> anaphylaxisButton.isChecked = true
                    null -> severityGroup.clearCheck()
                }

                // Attached only after the saved state is shown, so from here on only user taps
                // reach this item's severityListener.
                severityGroup.setOnCheckedChangeListener { group, checkedId -> onSeverityChecked(item, group, checkedId) }
            } else {
                // Unselected rows hide the reaction container, and a view that is GONE takes no
                // taps, so its radio buttons can't be used.
                nameText.text = itemView.context?.getString(item.allergy.displayNameId)
                selectedNameText.visibility = View.GONE
                nameText.visibility = View.VISIBLE
                reactionContainer.visibility = View.GONE
                icon.setImageResource(R.drawable.ic_checkbox_unselected)
            }
        }
    }

    /**
     * Replaces the shown rows. Example: old [text, unselected pick, selected pick] and new [text,
     * selected pick, unselected pick] match by view type at every position, so the two picks, if
     * unequal, are reported as changed rows and rebound rather than removed and inserted.
     */
    fun submitList(items: List<RecyclerItem>) {
        // The callback keeps a reference to this.items itself, so the diff has to be calculated
        // before the list is cleared below; clearing first would make the old list look empty.
        val diffCallback = ChoiceDiffCallback(this.items, items)
        // false turns off move detection, so matched rows are only ever reported as changed, never
        // as moved.
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)

        diffResult.dispatchUpdatesTo(this)
        this.items.clear()
        // Copies the elements, so later changes to the caller's list don't alter the rows the
        // adapter reports.
        this.items.addAll(items)
    }

    /**
     * The item's viewType is handed to onCreateViewHolder, which only accepts ordinals of
     * RecyclerItem.ItemType.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size

    /**
     * The cast holds because onCreateViewHolder only returns ItemHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as ItemHolder).bind(items[position])

    /**
     * Picks a layout and holder by comparing viewType with ItemType ordinals; attachToRoot is
     * false because RecyclerView attaches the row itself, while parent still supplies layout
     * params. Any other view type throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == RecyclerItem.ItemType.HEADER.ordinal) {
            HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_header_item, parent, false))
        } else if (viewType == RecyclerItem.ItemType.MULTI_PICK_ITEM.ordinal) {
            MultiPickHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_multi_pick_view_item, parent, false))
        } else if (viewType == RecyclerItem.ItemType.MULTI_PICK_ITEM_ALLERGY.ordinal) {
            AllergyHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_allergy_view_item, parent, false))
        } else if (viewType == RecyclerItem.ItemType.TEXT_ITEM.ordinal) {
            TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_text_view_item, parent, false))
        } else
            throw IllegalStateException("Unknown ViewType")
    }
}
