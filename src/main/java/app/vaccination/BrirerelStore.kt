package app.vaccination

import android.content.Context
import brirerel.BrirerelEntry
import java.io.File

/**
 * The document pictures: one JPEG each in the files dir "brirerel" (the name the backup agent
 * copies), named by the time it was taken.
 */
class BrirerelStore private constructor(context: Context) {

    private val dir = File(context.filesDir, "brirerel")

    /** A new, not yet existing file in the store for the next picture. */
    fun newPictureFile(): File {
        dir.mkdirs()
        var timestamp = System.currentTimeMillis()
        while (pictureFile(timestamp).exists()) timestamp++
        return pictureFile(timestamp)
    }

    /** Copies the entry's picture into the store, unless it is already there. */
    fun addBitmap(entry: BrirerelEntry) {
        val target = pictureFile(entry.timestamp)
        if (File(entry.bitmapPath) != target) File(entry.bitmapPath).copyTo(target, true)
    }

    fun removeBitmap(entry: BrirerelEntry) {
        pictureFile(entry.timestamp).delete()
    }

    /** The stored pictures, oldest first. */
    fun listEntries(): List<BrirerelEntry> =
        dir.listFiles().orEmpty()
            .mapNotNull { file -> file.nameWithoutExtension.toLongOrNull()?.let { BrirerelEntry(it, file.absolutePath) } }
            .sortedBy { it.timestamp }

    private fun pictureFile(timestamp: Long) = File(dir, "$timestamp.jpg")

    companion object {
        /** The state lives in files, so each call may hand out a fresh view of it. */
        @JvmStatic
        fun getInstance(context: Context) = BrirerelStore(context.applicationContext)
    }
}
