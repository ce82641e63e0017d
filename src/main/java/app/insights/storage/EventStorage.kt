package app.insights.storage

import android.content.Context
import ch.ubique.android.appinsights.models.Event
import ch.ubique.android.appinsights.models.EventBatch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

/**
 * Holds pending events and their batches in memory and mirrors each collection to its own JSON
 * file in the app cache directory. Each collection has its own mutex, so event writes and batch
 * writes do not block each other.
 */
internal class EventStorage private constructor(cacheDir: File) {
    private val storageDirectory = File(cacheDir, "app-insights")
    private val eventsFile = File(storageDirectory, "events.json")
    private val eventsMutex = Mutex()
    private val batchesFile = File(storageDirectory, "batches.json")
    private val batchesMutex = Mutex()
    private val json = Moshi.Builder().build()
    /**
     * The parameterized type keeps the element type, which Moshi cannot recover from
     * List::class.java alone.
     */
    private val eventsAdapter: JsonAdapter<List<Event>> =
        json.adapter(Types.newParameterizedType(List::class.java, Event::class.java))
    private val batchesAdapter: JsonAdapter<Map<String, EventBatch>> =
        json.adapter(Types.newParameterizedType(Map::class.java, String::class.java, EventBatch::class.java))

    // Internal state
    private val events = mutableListOf<Event>()
    /**
     * Keys are the random UUID strings made in createBatchFromCurrentEvents.
     */
    private val batches = mutableMapOf<String, EventBatch>()

    companion object {
        // Volatile lets the unlocked first read in getInstance see a fully published reference.
        @Volatile
        private var instance: EventStorage? = null

        // Double-checked locking: a later call returns the stored instance without locking, and
        // the second check inside synchronized makes sure threads that race here build only one
        // instance.
        fun getInstance(context: Context): EventStorage {
            return instance ?: synchronized(this) {
                instance ?: EventStorage(context.cacheDir).also { instance = it }
            }
        }
    }

    /**
     * Removes the first [count] events, the ones a batch took; events added since then stay.
     */
    private suspend fun clearEvents(count: Int) {
        eventsMutex.withLock {
            // subList is a view, so clearing it removes indices 0 until count from the backing
            // list. For example, with 5 events batched and 2 added since, count 5 leaves the 2
            // newer events. A count above the list size throws.
            events.subList(0, count).clear()
            // Writes the rest to disk, so cleared events do not come back on the next load.
            saveEvents()
        }
    }

    private suspend fun loadBatches() {
        withContext(Dispatchers.IO) {
            // A missing file is a fresh start, so the in-memory state stays as it is.
            if (!batchesFile.exists()) return@withContext
            try {
                val jsonString = batchesFile.bufferedReader().use { it.readText() }
                // putAll merges the file into the map; an entry from the file replaces one with
                // the same UUID. A null parse result changes nothing.
                batchesAdapter.fromJson(jsonString)
                    ?.let { batches.putAll(it) }
            } catch (e: Exception) {
                // Unreadable file: keep the in-memory state
            }
        }
    }

    private suspend fun loadEvents() {
        withContext(Dispatchers.IO) {
            if (!eventsFile.exists()) return@withContext
            try {
                val jsonString = eventsFile.bufferedReader().use { it.readText() }
                eventsAdapter.fromJson(jsonString)
                    ?.let { events.addAll(it) }
            } catch (e: Exception) {
                // Unreadable file: keep the in-memory state
            }
        }
    }

    private suspend fun saveBatches() {
        withContext(Dispatchers.IO) {
            try {
                // Both callers hold batchesMutex here, so the map cannot change while it is
                // serialized.
                val jsonString = batchesAdapter.toJson(batches)
                // bufferedWriter truncates the file, so each save replaces the whole file content.
                batchesFile.bufferedWriter().use { it.write(jsonString) }
            } catch (e: Exception) {
                // Write failures are ignored
            }
        }
    }

    private suspend fun saveEvents() {
        withContext(Dispatchers.IO) {
            try {
                val jsonString = eventsAdapter.toJson(events)
                eventsFile.bufferedWriter().use { it.write(jsonString) }
            } catch (e: Exception) {
                // Write failures are ignored
            }
        }
    }

    // Event operations
    suspend fun addEvent(event: Event) {
        eventsMutex.withLock {
            events.add(event)
            saveEvents()
        }
    }

    suspend fun addEvents(events: List<Event>) {
        // An empty list skips both the lock and the file write.
        if (events.isEmpty()) return
        eventsMutex.withLock {
            this.events.addAll(events)
            saveEvents()
        }
    }

    suspend fun createBatchFromCurrentEvents(appId: String): Pair<String, EventBatch>? {
        // Copying under the lock fixes the batch contents while new events can still be added.
        val currentEvents = eventsMutex.withLock { events.toList() }
        if (currentEvents.isEmpty()) return null

        val uuid = UUID.randomUUID().toString()
        val batch = EventBatch(appId, currentEvents)

        // The batch is saved before the events are cleared. An interruption between the two steps
        // leaves the events in both files, and none are lost.
        batchesMutex.withLock {
            batches[uuid] = batch
            saveBatches()
        }
        // Only the copied count is removed, so events added meanwhile stay queued.
        clearEvents(currentEvents.size)

        return uuid to batch
    }

    suspend fun snapshotBatches(): Map<String, EventBatch> {
        // Returns a copy, so callers can iterate it without holding the lock.
        return batchesMutex.withLock { batches.toMap() }
    }

    // Initialization and state management
    suspend fun init() {
        withContext(Dispatchers.IO) {
            // The directory must exist before any save, because a failed write is silently
            // ignored.
            storageDirectory.mkdirs()
            loadEvents()
            loadBatches()
        }
    }

    /**
     * For an unknown uuid the map is unchanged, but the file is still rewritten.
     */
    suspend fun removePendingBatch(uuid: String) {
        batchesMutex.withLock {
            batches.remove(uuid)
            saveBatches()
        }
    }
}
