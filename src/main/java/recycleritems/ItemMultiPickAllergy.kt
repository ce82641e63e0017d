/*
 * Multi-pick row for one allergy. Besides the allergy, it carries a chosen severity, a click
 * listener for the row and a listener for picking a severity.
 */
package recycleritems

import android.view.View
import ch.caldevik.echo112.eid.data.Allergy
import ch.caldevik.echo112.eid.data.AllergySeverity

class ItemMultiPickAllergy : RecyclerItem {
    var allergy: Allergy
        private set
    var selected: Boolean
        private set
    /**
     * Null when no severity is chosen; equals treats null as a distinct value, so a row with a
     * severity never equals one without.
     */
    var selectedSeverity: AllergySeverity?
        private set
    var onClickListener: View.OnClickListener
        private set
    var severityListener: AllergySeverityListener
        private set

    constructor(
        allergy: Allergy,
        selected: Boolean,
        selectedAllergySeverity: AllergySeverity?,
        onClickListener: View.OnClickListener,
        onAllergySeveritySelectedListener: AllergySeverityListener
    ) {
        this.allergy = allergy
        this.selected = selected
        this.selectedSeverity = selectedAllergySeverity
        this.onClickListener = onClickListener
        this.severityListener = onAllergySeveritySelectedListener
    }

    override val viewType: Int
        get() {
            return RecyclerItem.ItemType.MULTI_PICK_ITEM_ALLERGY.ordinal
        }

    /**
     * Equality uses allergy, selected and selectedSeverity, in that order; both listeners are left
     * out.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        if (javaClass != obj.javaClass) return false
        val other = obj as ItemMultiPickAllergy
        if (allergy != other.allergy) return false
        return if (selected != other.selected) false else if (selectedSeverity != other.selectedSeverity) false else true
    }

    /**
     * Callback taking a nullable severity, matching the type of selectedSeverity.
     */
    interface AllergySeverityListener {
        fun onSeveritySelected(allergySeverity: AllergySeverity?)
    }
}
