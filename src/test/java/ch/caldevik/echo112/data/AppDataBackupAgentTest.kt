/*
 * Tests AppDataBackupAgent with a shadowed BackupAgent whose full backup records every file under
 * the files dir, keyed by path. Setup writes one preference, a picture and a JSON file. The first
 * test checks three things: the backup holds "_privatebackup_" copies of all three, the copies are
 * gone from disk afterwards, and after the data is wiped and only the copies are written back,
 * onRestoreFinished puts the originals back. The second test turns privateBackup off and checks
 * that no copies are archived.
 */
package ch.caldevik.echo112.data

import android.app.backup.BackupAgent
import android.app.backup.FullBackupDataOutput
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppDataBackupAgentTest.ShadowBackupAgent::class])
class AppDataBackupAgentTest {

    /** The platform's full backup: it archives what the files dir holds at that moment. */
    @Implements(BackupAgent::class)
    class ShadowBackupAgent {
        /**
         * Robolectric injects the BackupAgent instance being shadowed, so the shadow can read that
         * agent's own files dir.
         */
        @RealObject
        private lateinit var agent: BackupAgent

        @Implementation
        fun onFullBackup(data: FullBackupDataOutput?) {
            // The walk is recursive and keeps only files. Keys are full paths, and each backup
            // replaces the whole map instead of adding to it.
            archive = agent.filesDir.walk().filter { it.isFile }.associate { it.path to it.readBytes() }
        }

        companion object {
            /**
             * The map lives in the companion and is therefore shared across tests. It holds
             * whatever the last backup recorded.
             */
            var archive = mapOf<String, ByteArray>()
        }
    }

    private lateinit var agent: AppDataBackupAgent
    /**
     * These are getters, so they are worked out again from the agent that setUp assigns before
     * every test.
     */
    private val files get() = agent.filesDir
    private val photo get() = File(files, "brirerel/1.jpg")
    private val medicalId get() = File(files, "soltevex/soltevex.json")
    /**
     * The preferences file sits in shared_prefs, beside the files dir, and is not inside it.
     */
    private val prefs get() = File(files.parentFile, "shared_prefs/soltevex.xml")

    @Before
    fun setUp() {
        agent = Robolectric.setupBackupAgent(AppDataBackupAgent::class.java)
        // commit() writes soltevex.xml synchronously, so the file exists on disk before any backup
        // runs.
        agent.getSharedPreferences("soltevex", Context.MODE_PRIVATE).edit().putBoolean("beaconEnabled", true).commit()
        photo.apply { parentFile!!.mkdirs() }.writeText("photo")
        medicalId.apply { parentFile!!.mkdirs() }.writeText("id")
    }

    /**
     * Archived keys are full paths, so a match on the path's ending is enough.
     */
    private fun backedUp(path: String) = ShadowBackupAgent.archive.keys.any { it.endsWith(path) }

    @Test
    fun fullBackupTakesThePrivateCopiesAlongAndRestorePutsThemBack() {
        agent.onFullBackup(null)
        assertTrue(backedUp("_privatebackup_files/brirerel/1.jpg") && backedUp("_privatebackup_files/soltevex/soltevex.json")
                && backedUp("_privatebackup_prefs/soltevex.xml"))
        // The private copies exist on disk only while the backup runs.
        assertFalse(File(files, "_privatebackup_files").exists())

        // On a fresh install the copies alone bring everything back.
        files.deleteRecursively()
        prefs.delete()
        // Only the archived copies are written back, at the paths they were recorded under. The
        // restore has to rebuild the originals from those copies alone.
        ShadowBackupAgent.archive.filterKeys { "_privatebackup_" in it }
            .forEach { (path, bytes) -> File(path).apply { parentFile!!.mkdirs() }.writeBytes(bytes) }
        agent.onRestoreFinished()
        assertEquals("photo", photo.readText())
        assertEquals("id", medicalId.readText())
        assertTrue(prefs.readText().contains("beaconEnabled"))
        // After the restore, the copy folder for preferences is removed as well.
        assertFalse(File(files, "_privatebackup_prefs").exists())
    }

    @Test
    fun withPrivateBackupOffNothingIsCopied() {
        // The switch is the boolean "privateBackup" in the "app_prefs" store. With it false,
        // neither the files nor the preferences are copied.
        agent.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("privateBackup", false).commit()
        agent.onFullBackup(null)
        assertFalse(backedUp("_privatebackup_files/brirerel/1.jpg") || backedUp("_privatebackup_prefs/soltevex.xml"))
    }
}
