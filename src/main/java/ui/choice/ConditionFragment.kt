/*
 * Lists every blood type as a pickable row under a title and marks the one the view model holds. A
 * tap stores the new type and rebuilds the rows, so the mark moves and only one stays picked.
 */
package ui.choice

import android.view.View
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.BloodType
import recycleritems.ItemMultiPick
import recycleritems.ItemText
import recycleritems.RecyclerItem

/**
 * The blood type: exactly one is picked.
 */
class ConditionFragment : BaseChoiceFragment() {

    fun onBloodTypeClicked(bloodType: BloodType, view: View) {
        // Tapping the type already picked stores it again; nothing here unpicks it.
        viewModel.setBloodType(bloodType)
        refresh()
    }

    override fun buildItems(): List<RecyclerItem> {
        val items = mutableListOf<RecyclerItem>()

        items.add(ItemText(getString(R.string.blood_type_select_title)))

        // Rows follow the enum's declaration order.
        BloodType.values().forEach {
            items.add(ItemMultiPick(
                getString(it.displayNameId),
                viewModel.bloodType.value == it,
                View.OnClickListener { view -> onBloodTypeClicked(it, view) }
            ))
        }

        items.add(ItemText(""))

        return items
    }

    override fun getTitle(): String = getString(R.string.choice_title_blood_type)

    companion object {
        private val TAG = ConditionFragment::class.java.canonicalName
        fun getTag() = TAG
        fun create() = ConditionFragment()
    }
}
