/*
 * Shows a checklist of every Medication value under a title and keeps the picks in the view
 * model's medications list. Each row's click handler toggles its medication in that list, pushes
 * the list back through updateMedications and calls refresh() so buildItems runs again with fresh
 * selection flags.
 */
package ui.choice

import android.view.View
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.Medication
import recycleritems.ItemMultiPick
import recycleritems.ItemText
import recycleritems.RecyclerItem

class MedicationFragment : BaseChoiceFragment() {

    /**
     * Edits the list held by viewModel.medications in place, so its value must be non-null and
     * mutable. Medication.NONE excludes the rest: from {A, B}, picking NONE leaves {NONE}; then
     * picking A leaves {A}.
     */
    fun onMedicationClicked(contained: Boolean, medication: Medication, view: View) {
        if (contained) {
            viewModel.medications.value!!.remove(medication)
        } else {
            if(medication == Medication.NONE)
                viewModel.medications.value!!.clear()
            else
                viewModel.medications.value!!.remove(Medication.NONE)

            viewModel.medications.value!!.add(medication)
        }

        viewModel.updateMedications(viewModel.medications.value!!)
        refresh()
    }

    override fun buildItems(): List<RecyclerItem> {
        val items = mutableListOf<RecyclerItem>()

        items.add(ItemText(getString(R.string.medication_select_title)))

        Medication.values().forEach {
            // contained is captured when the row is built; refresh() after each click rebuilds
            // every row, so the captured flag matches the list again.
            val contained = viewModel.medications.value!!.contains(it);
            items.add(ItemMultiPick(
                getString(it.displayNameId),
                contained,
                View.OnClickListener { view -> onMedicationClicked(contained, it, view) }
            ))
        }

        items.add(ItemText(""))

        return items
    }

    override fun getTitle(): String = getString(R.string.choice_title_medication)

    companion object {
        private val TAG = MedicationFragment::class.java.canonicalName
        fun getTag() = TAG
        fun create() = MedicationFragment()
    }
}
