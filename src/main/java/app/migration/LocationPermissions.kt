package app.migration

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The permission and legacy-app checks before a medical ID is created.
 */
object LocationPermissions {

    /** The legacy medical-ID app whose data can be imported. */
    const val migrationPackageName = "ch.caldevik.medicalid"

    @JvmStatic
    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** True when the legacy app is installed, so its medical ID can be imported. */
    @JvmStatic
    fun isMigrationNeeded(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(migrationPackageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
