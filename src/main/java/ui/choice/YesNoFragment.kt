/*
 * Asks a three-way question whose answer is the view model's organDonor value: true for yes, false
 * for no and null for unknown. Each click handler stores its answer and calls refresh(), which
 * rebuilds the rows so the matching one is shown as selected.
 */
package ui.choice

import android.view.View
import ch.caldevik.echo112.R
import recycleritems.ItemMultiPick
import recycleritems.ItemText
import recycleritems.RecyclerItem

class YesNoFragment : BaseChoiceFragment() {

    fun onYesClicked(view: View) {
        viewModel.setOrganDonor(true)
        refresh()
    }

    fun onNoClicked(view: View) {
        viewModel.setOrganDonor(false)
        refresh()
    }

    fun onUnknownClicked(view: View) {
        viewModel.setOrganDonor(null)
        refresh()
    }

    override fun buildItems(): List<RecyclerItem> {
        val items = mutableListOf<RecyclerItem>()
        // The one answer is compared with null, true and false below, so only one of the three
        // rows is marked selected.
        val answer = viewModel.organDonor.value

        items.add(ItemText(getString(R.string.choice_question)))

        items.add(ItemMultiPick(
            getString(R.string.choice_question_unknown),
            answer == null,
            View.OnClickListener { view -> onUnknownClicked(view) }
        ))

        items.add(ItemMultiPick(
            getString(R.string.choice_question_yes),
            answer == true,
            View.OnClickListener { view -> onYesClicked(view) }
        ))

        items.add(ItemMultiPick(
            getString(R.string.choice_question_no),
            answer == false,
            View.OnClickListener { view -> onNoClicked(view) }
        ))

        items.add(ItemText(""))

        return items
    }

    override fun getTitle(): String = getString(R.string.choice_title)

    companion object {
        private val TAG = YesNoFragment::class.java.canonicalName
        fun getTag() = TAG
        fun create() = YesNoFragment()
    }
}
