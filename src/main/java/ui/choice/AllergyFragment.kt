/*
 * A chooser whose rows are rebuilt from the allergy map in the shared view model. Rows start with
 * a title text, then go category by category, with a header and one multi-pick row per allergy.
 * Each handler edits the map taken from allergies.value in place and hands it back through
 * updateAllergies. A click on a row also rebuilds the rows. A severity pick only updates the map.
 */
package ui.choice

import android.view.View
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.Allergy
import ch.caldevik.echo112.eid.data.AllergyCategory
import ch.caldevik.echo112.eid.data.AllergySeverity
import recycleritems.ItemHeader
import recycleritems.ItemMultiPickAllergy
import recycleritems.ItemText
import recycleritems.RecyclerItem

/**
 * The allergies, grouped by category, each with the severity of its reaction.
 */
class AllergyFragment : BaseChoiceFragment() {

    /**
     * NONE excludes every other allergy, as in [MedicationFragment]. A newly picked allergy starts
     * with the mildest reaction.
     */
    fun onAllergyClicked(contained: Boolean, allergy: Allergy, view: View) {
        val allergies = viewModel.allergies.value!!
        if (contained) {
            allergies.remove(allergy)
        } else {
            // Picking NONE while, say, two food allergies are chosen empties the map so NONE
            // stands alone. Picking any other allergy drops NONE first.
            if (allergy == Allergy.NONE)
                allergies.clear()
            else
                allergies.remove(Allergy.NONE)

            // NONE is stored with this severity too, like any other pick.
            allergies[allergy] = AllergySeverity.SKIN_REDDENING
        }

        viewModel.updateAllergies(allergies)
        // Each row captured its contained flag when it was built, so without this rebuild a second
        // click on the same row would toggle the wrong way.
        refresh()
    }

    /** The radio button already shows the choice, so the rows are not rebuilt. */
    fun onSeveritySelected(allergy: Allergy, severity: AllergySeverity?) {
        val allergies = viewModel.allergies.value!!
        // A null severity, or an allergy no longer in the map, is ignored, so picking a severity
        // never adds an allergy.
        if (severity != null && allergies.containsKey(allergy)) {
            allergies[allergy] = severity
            viewModel.updateAllergies(allergies)
        }
    }

    override fun buildItems(): List<RecyclerItem> {
        val items = mutableListOf<RecyclerItem>()
        val allergies = viewModel.allergies.value!!

        items.add(ItemText(getString(R.string.allergy_select_title)))

        // groupBy keeps categories in the order they first appear in Allergy.values(), and each
        // group keeps enum order. A category missing from categoryTitles, such as NONE, gets no
        // header, but its rows still show.
        Allergy.values().groupBy { it.category }.forEach { (category, group) ->
            categoryTitles[category]?.let { items.add(ItemHeader(getString(it))) }
            group.forEach {
                val contained = allergies.containsKey(it)
                items.add(ItemMultiPickAllergy(
                    it,
                    contained,
                    allergies[it],
                    View.OnClickListener { view -> onAllergyClicked(contained, it, view) },
                    object : ItemMultiPickAllergy.AllergySeverityListener {
                        override fun onSeveritySelected(allergySeverity: AllergySeverity?) = onSeveritySelected(it, allergySeverity)
                    }
                ))
            }
        }

        // An empty text row closes the list after the last group.
        items.add(ItemText(""))

        return items
    }

    override fun getTitle(): String = getString(R.string.choice_title_allergy)

    companion object {
        private val TAG = AllergyFragment::class.java.canonicalName
        private val categoryTitles = mapOf(
            AllergyCategory.MEDICATION to R.string.allergy_category_medication,
            AllergyCategory.FOOD to R.string.allergy_category_food,
            AllergyCategory.INSECTICIDE to R.string.allergy_category_insecticide,
            AllergyCategory.OTHER to R.string.other
        )
        fun getTag() = TAG
        fun create() = AllergyFragment()
    }
}
