/*
 * Holds the picture entries for the screen. Adding and removing go through the shared
 * BrirerelStore. After each change, saveState copies the store's full list into SavedStateHandle.
 * That handle also feeds the entries LiveData that observers watch.
 */
package brirerel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.vaccination.BrirerelStore
import java.io.File

class BrirerelViewModel(
    application: Application,
    private val state: SavedStateHandle
) :
    AndroidViewModel(application) {
    private val stateKey = "STATE_KEY_BRIREREL"
    private val repository: BrirerelStore
    var entries: MutableLiveData<List<BrirerelEntry>>
        private set

    fun addEntry(brirerelEntry: BrirerelEntry) {
        repository.addBitmap(brirerelEntry)
        saveState()
    }

    /**
     * Removes the entry's picture from the store, then refreshes saved state.
     */
    fun removeEntry(brirerelEntry: BrirerelEntry) {
        repository.removeBitmap(brirerelEntry)
        saveState()
    }

    fun getFile(): File {
        return repository.newPictureFile()
    }

    fun saveState() {
        state[stateKey] = repository.listEntries()
    }

    init {
        repository = BrirerelStore.getInstance(application)
        // Bound to the same key that saveState writes, so every save pushes the new list to
        // observers of entries.
        entries = state.getLiveData(stateKey)
    }
}
