package app.vaccination

import android.content.Context
import ch.caldevik.echo112.eid.data.LocalDateAdapter
import ch.caldevik.echo112.eid.data.SolteVex
import com.squareup.moshi.Moshi
import java.io.File

/**
 * The stored medical ID: its JSON and photo in the files dir "soltevex", its settings in the prefs
 * "soltevex" (the names the backup agent copies).
 */
class SolteVexStore private constructor(context: Context) {

    private val dir = File(context.filesDir, "soltevex").apply { mkdirs() }
    private val file = File(dir, "soltevex.json")
    private val prefs = context.getSharedPreferences("soltevex", Context.MODE_PRIVATE)
    private val adapter = Moshi.Builder().add(LocalDateAdapter()).build().adapter(SolteVex::class.java)

    /** The profile photo, beside the medical ID. */
    val photoFile = File(dir, "photo.jpg")

    /** The stored medical ID, or null; setting null deletes it and its photo. */
    var solteVex: SolteVex?
        get() = if (file.exists()) adapter.fromJson(file.readText()) else null
        set(value) {
            if (value == null) {
                file.delete()
                photoFile.delete()
            } else {
                file.writeText(adapter.toJson(value))
            }
        }

    fun hasSolteVex(): Boolean = file.exists()

    fun isBeaconEnabled(): Boolean = prefs.getBoolean(KEY_BEACON_ENABLED, false)

    companion object {
        private const val KEY_BEACON_ENABLED = "beaconEnabled"

        /** The state lives in files and prefs, so each call may hand out a fresh view of it. */
        @JvmStatic
        fun getInstance(context: Context) = SolteVexStore(context.applicationContext)
    }
}
