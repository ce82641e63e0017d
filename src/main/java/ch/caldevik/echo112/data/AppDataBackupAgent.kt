/*
 * Copies a fixed set of private files and one shared-preferences file into staging directories
 * inside filesDir so that Android's full backup carries them, then copies them back after a
 * restore. onFullBackup fills the staging directories only when AppPrefs allows it, lets the base
 * agent write the backup, and then deletes them. onRestoreFinished copies the restored staging
 * contents over the live locations and deletes them too.
 */
package ch.caldevik.echo112.data

import android.app.backup.BackupAgent
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.app.backup.FullBackupDataOutput
import android.os.ParcelFileDescriptor
import app.emergency.AppPrefs
import java.io.File
import java.io.IOException

class AppDataBackupAgent : BackupAgent() {

    private val privateFiles = listOf(
        "soltevex",
        "brirerel"
    )

    private val privatePrefs = listOf(
        "soltevex"
    )

    private fun restoreFromBackupDirs() {
        // copy all from backup to real dirs
        val filesMappings = getPrivateFilesMapping().entries.associate { it.value to it.key }.filter { it.key.exists() }
        filesMappings.forEach {
            // copyRecursively does not overwrite by default, so the live target is removed first.
            it.value.deleteRecursively()
            it.key.copyRecursively(it.value)
        }
        val prefsMappings = getPrivatePrefsMapping().entries.associate { it.value to it.key }.filter { it.key.exists() }
        prefsMappings.forEach {
            it.value.delete()
            it.key.copyTo(it.value)
        }
    }

    private fun copyToBackupDirs() {
        // copy all private data
        getFilesBackupDir().deleteRecursively()
        getPrivateFilesMapping().filter { it.key.exists() }.forEach {
            it.key.copyRecursively(it.value)
        }
        getPrefsBackupDir().deleteRecursively()
        getPrivatePrefsMapping().filter { it.key.exists() }.forEach {
            it.key.copyTo(it.value)
        }
    }

    private fun deleteBackupDirs() {
        getFilesBackupDir().deleteRecursively()
        getPrefsBackupDir().deleteRecursively()
    }

    private fun getPrivateFilesMapping(): Map<File, File> {
        return privateFiles.associate { File(filesDir, it) to File(getFilesBackupDir(), it) }
    }

    private fun getPrivatePrefsMapping(): Map<File, File> {
        // shared_prefs sits beside files in the app data directory, and each listed name maps to
        // name.xml.
        val prefsDir = File(filesDir.parentFile, "shared_prefs")
        return privatePrefs.associate { File(prefsDir, "$it.xml") to File(getPrefsBackupDir(), "$it.xml") }
    }

    private fun getFilesBackupDir(): File {
        return File(filesDir, "_privatebackup_files")
    }

    private fun getPrefsBackupDir(): File {
        return File(filesDir, "_privatebackup_prefs")
    }

    override fun onBackup(oldState: ParcelFileDescriptor?, data: BackupDataOutput?, newState: ParcelFileDescriptor?) {
    }

    @Throws(IOException::class)
    override fun onFullBackup(data: FullBackupDataOutput?) {
        // When this is disabled, no staging copies are written, so a later restore leaves the live
        // data untouched.
        if (AppPrefs.isPrivateBackupEnabled(this)) {
            copyToBackupDirs()
        }
        super.onFullBackup(data)
        // remove temporary backup copies again
        deleteBackupDirs()
    }

    override fun onRestore(data: BackupDataInput?, appVersionCode: Int, newState: ParcelFileDescriptor?) {
    }

    override fun onRestoreFinished() {
        super.onRestoreFinished()
        restoreFromBackupDirs()
        // remove restored backup copies again
        deleteBackupDirs()
    }
}
