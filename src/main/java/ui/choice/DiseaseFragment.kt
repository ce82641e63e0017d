/*
 * Shows each disease as a toggle row under a title, checked when the view model's condition
 * collection holds it. A tap edits that collection and rebuilds the rows.
 */
package ui.choice

import android.view.View
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.Disease
import recycleritems.ItemMultiPick
import recycleritems.ItemText
import recycleritems.RecyclerItem

/**
 * The medical conditions; NONE excludes every other one, as in [MedicationFragment].
 */
class DiseaseFragment : BaseChoiceFragment() {

    fun onDiseaseClicked(contained: Boolean, disease: Disease, view: View) {
        // Edits the collection the view model holds and hands it back through
        // updateMedicalConditions; the double bang throws if no collection was ever set.
        val conditions = viewModel.medicalConditions.value!!
        if (contained) {
            conditions.remove(disease)
        } else {
            // Adding NONE first clears everything, and adding a real disease drops NONE. Example:
            // {ASTHMA} plus NONE gives {NONE}, then plus ASTHMA gives {ASTHMA}.
            if (disease == Disease.NONE)
                conditions.clear()
            else
                conditions.remove(Disease.NONE)

            conditions.add(disease)
        }

        viewModel.updateMedicalConditions(conditions)
        refresh()
    }

    override fun buildItems(): List<RecyclerItem> {
        val items = mutableListOf<RecyclerItem>()

        items.add(ItemText(getString(R.string.disease_select_title)))

        Disease.values().forEach {
            // Read when the rows are built and captured by the listener; refresh rebuilds the rows
            // after every tap, so the captured value stays current.
            val contained = viewModel.medicalConditions.value!!.contains(it)
            items.add(ItemMultiPick(
                getString(it.displayNameId),
                contained,
                View.OnClickListener { view -> onDiseaseClicked(contained, it, view) }
            ))
        }

        items.add(ItemText(""))

        return items
    }

    override fun getTitle(): String = getString(R.string.choice_title_disease)

    companion object {
        private val TAG = DiseaseFragment::class.java.canonicalName
        fun getTag() = TAG
        fun create() = DiseaseFragment()
    }
}
