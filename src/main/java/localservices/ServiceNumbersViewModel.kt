/*
 * Keeps the user's chosen service numbers for one region and exposes them as checkable card items.
 * setRegion resets the choice, card listeners add or remove numbers, and every change rebuilds the
 * whole item list. saveSelection writes the chosen numbers to AppPrefs.
 */
package localservices

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.caldevik.echo112.localservices.data.LocalServiceRegion
import ch.caldevik.echo112.net.model.ServiceNumber
import app.numbers.NumberActions
import ui.items.CheckableCardItem
import ui.items.DraggableItem
import app.emergency.AppPrefs

class ServiceNumbersViewModel(application: Application) : AndroidViewModel(application) {
    private val serviceNumberItems = MutableLiveData<List<CheckableCardItem>>()
    /**
     * Kept in selection order: preselected numbers come first in region order, then each added
     * number is appended. saveSelection writes them in this order.
     */
    private val selectedNumbers = ArrayList<ServiceNumber>()
    private var region: LocalServiceRegion? = null
    private val itemListener = ServiceNumberItemListener()
    private inner class ServiceNumberItemListener : NumberActions.Listener {
        public override fun onRemove(serviceNumberId: Long) {
            // Removes every entry with this id, so a number added twice is dropped entirely.
            selectedNumbers.removeIf { it.numberId == serviceNumberId }
            this@ServiceNumbersViewModel.rebuildItems()
        }

        public override fun onAdd(serviceNumber: ServiceNumber?) {
            if (serviceNumber != null) {
                selectedNumbers.add(serviceNumber)
            }
            this@ServiceNumbersViewModel.rebuildItems()
        }
    }

    val serviceNumbers: LiveData<List<CheckableCardItem>>
        get() = serviceNumberItems

    fun saveSelection() {
        val draggableItems = ArrayList<DraggableItem>()
        
        for (item in selectedNumbers) {
            draggableItems.add(DraggableItem(item, null, null))
        }
        AppPrefs.saveNumbers(getApplication<Application>(), ArrayList(draggableItems))
    }

    fun setRegion(region: LocalServiceRegion, preselect: Boolean) {
        this.region = region
        selectedNumbers.clear()
        if (preselect) {
            selectedNumbers.addAll(region.serviceNumbers)
        }
        this@ServiceNumbersViewModel.rebuildItems()
    }

    private fun rebuildItems() {
        // Does nothing until setRegion has run.
        val region = this.region ?: return
        
        val cardItems = ArrayList<CheckableCardItem>()
        for (number in region.serviceNumbers) {
            // A card is checked when an equal number is in the selection.
            cardItems.add(CheckableCardItem(number, itemListener, selectedNumbers.contains(number)))
        }
        // setValue must run on the main thread, so setRegion and the listener callbacks have to be
        // called there.
        this@ServiceNumbersViewModel.serviceNumberItems.setValue(ArrayList(cardItems))
    }
}
