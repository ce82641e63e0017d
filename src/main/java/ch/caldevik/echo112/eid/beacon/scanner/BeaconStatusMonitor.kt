/*
 * Tracks whether beacon scanning can work: location and Bluetooth permissions and switches,
 * notification permission and battery-optimization exemption, each held in LiveData. refreshStatus
 * reads all of them from the system. refreshErrorTracking builds on it, storing in
 * SharedPreferences when a failure began and posting an error notification once failures have
 * lasted over a day, then cancelling it on recovery. registerReceivers and unregisterReceivers
 * attach the Bluetooth, location-mode and power-save receivers. One instance is shared through the
 * companion's SingletonHolder.
 */
package ch.caldevik.echo112.eid.beacon.scanner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Build.VERSION_CODES.O
import android.os.PowerManager
import android.text.format.DateUtils
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MediatorLiveData
import app.livedata.NonNullLiveData
import app.media.LocationUtils
import app.receiver.BluetoothStateReceiver
import app.receiver.LocationModeReceiver
import app.receiver.PowerSaveReceiver
import app.util.SingletonHolder
import ch.caldevik.echo112.MainActivity
import ch.caldevik.echo112.R

class BeaconStatusMonitor private constructor(private val context: Context) {
    /**
     * All flags start as true and anyError as false, so until the first refreshStatus call every
     * check reads as passing.
     */
    val locationPermission = NonNullLiveData(true)
    val locationEnabled = NonNullLiveData(true)
    val bluetoothScanPermission = NonNullLiveData(true)
    val bluetoothEnabled = NonNullLiveData(true)
    // true while the Bluetooth scan permission is granted and Bluetooth is switched on
    val bluetoothReady = MediatorLiveData<Boolean>()

    val notificationsEnabled = NonNullLiveData(true)
    val batteryOptimizationIgnored = NonNullLiveData(true)


    /**
     * Set by refreshStatus from five of the flags; batteryOptimizationIgnored does not count
     * toward it.
     */
    val anyError = NonNullLiveData(false)



    init {
        // Each source combines its new value with the current value of the other one, so a change
        // to either input recomputes bluetoothReady.
        bluetoothReady.addSource(bluetoothScanPermission) { granted: Boolean->
            bluetoothReady.value = granted && bluetoothEnabled.value
        }
        bluetoothReady.addSource(bluetoothEnabled) { enabled: Boolean->
            bluetoothReady.value = bluetoothScanPermission.value && enabled
        }
    }

    @RequiresApi(O)
    private fun createErrorChannel() {
        val name: CharSequence = context.getString(R.string.NOTIFICATION_CHANNEL_BEACON_ERROR_NAME)
        // Creating a channel whose id already exists does not duplicate it, so
        // showErrorNotification can call this every time.
        val notificationChannel = NotificationChannel("beacon_errors", name, NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
        notificationChannel.enableVibration(false)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun cancelErrorNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same id, 67, that showErrorNotification posts under, so it removes that
        // notification.
        notificationManager.cancel(67)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerReceiver(broadcastReceiver: BroadcastReceiver?, intentFilter: IntentFilter) {
        // From API 33 the receiver is registered as not exported, so other apps cannot send it
        // broadcasts; older versions take no flag.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED) else context.registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun showErrorNotification() {
        if (VERSION.SDK_INT >= O) createErrorChannel()

        val notificationIntent = Intent(context, MainActivity::class.java)
                .putExtra("beacon_resolve_error", true)
        // FLAG_UPDATE_CURRENT refreshes the extra on an existing PendingIntent with request code
        // 67; FLAG_IMMUTABLE marks it as not modifiable, which newer Android versions require a
        // flag for.
        val pendingIntent = PendingIntent.getActivity(context, 67, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val text = this.buildErrorMessage()

        val notification = NotificationCompat.Builder(context, "beacon_errors")
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setColor(context.getColor(R.color.primary))
                .setContentIntent(pendingIntent)
                .setContentTitle( context.getString(R.string.NOTIFICATION_CHANNEL_BEACON_ERROR_NAME))
                .setContentText( text)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .build()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting again under id 67 replaces the earlier notification instead of stacking a new
        // one.
        notificationManager.notify(67, notification)
    }


    /**
     * Collects one localized line per failing check, in fixed order, joined by newlines, and
     * returns an empty string when nothing fails. Battery optimization is not reported. The values
     * come from the last refreshStatus call, not from fresh system state.
     */
    fun buildErrorMessage(): String {
        val errorMessages = mutableListOf<String>()
        if (!locationPermission.value) {
            errorMessages.add(context.getString(R.string.ERROR_MESSAGE_MISSING_PERMISSION_LOCATION))
        }

        if (!locationEnabled.value) {
            errorMessages.add(context.getString(R.string.ERROR_MESSAGE_MISSING_SETTINGS_LOCATION))
        }

        if (!bluetoothScanPermission.value) {
            errorMessages.add(context.getString(R.string.ERROR_MESSAGE_MISSING_PERMISSION_BLUETOOTH))
        }

        if (!bluetoothEnabled.value) {
            errorMessages.add(context.getString(R.string.ERROR_MESSAGE_MISSING_SETTINGS_BLUETOOTH))
        }

        if (!notificationsEnabled.value) {
            errorMessages.add(context.getString(R.string.ERROR_MESSAGE_MISSING_PERMISSION_NOTIFICATIONS))
        }

        return errorMessages.joinToString("\n")
    }

    fun registerReceivers() {
        this.registerReceiver(BluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        this.registerReceiver(LocationModeReceiver, IntentFilter(LocationManager.MODE_CHANGED_ACTION))
        this.registerReceiver(PowerSaveReceiver, IntentFilter("android.os.action.POWER_SAVE_WHITELIST_CHANGED"))
    }

    fun unregisterReceivers() {
        context.unregisterReceiver(BluetoothStateReceiver)
        context.unregisterReceiver(LocationModeReceiver)
        context.unregisterReceiver(PowerSaveReceiver)
    }


    /**
     * Returns refreshStatus's result. The first failing call stores the current time T and shows
     * nothing. Later failing calls show the notification only when T is more than DAY_IN_MILLIS
     * (86,400,000 ms) in the past, and they post it again on each such call. The first passing
     * call resets the stored time to -1 and cancels the notification.
     */
    fun refreshErrorTracking(): Boolean {
        val noError = this.refreshStatus()
        val store = context.getSharedPreferences("beacon_env_error_manager", Context.MODE_PRIVATE)
        // -1 marks that no failure is being tracked.
        val hasErrorSince = store.getLong("has_error_since", -1)
        if (noError) {
            if (hasErrorSince != -1L) {
                val editor = store.edit()
                editor.putLong("has_error_since", -1)
                editor.apply()
                this.cancelErrorNotification()
            }
        } else if (hasErrorSince == -1L) {
            val editor = store.edit()
            editor.putLong("has_error_since", System.currentTimeMillis())
            editor.apply()
        } else if (hasErrorSince < System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS) {
            this.showErrorNotification()
        }
        return noError
    }

    /**
     * Reads every check from the system into its LiveData and returns true only when none of the
     * five checks counted in anyError fails.
     */
    fun refreshStatus(): Boolean {
        // From API 29 background scanning needs ACCESS_BACKGROUND_LOCATION; earlier versions check
        // ACCESS_FINE_LOCATION.
        val permission = if(VERSION.SDK_INT >= VERSION_CODES.Q) {
                             Manifest.permission.ACCESS_BACKGROUND_LOCATION
                         } else {
                             Manifest.permission.ACCESS_FINE_LOCATION
                         }
        locationPermission.value =
            context.checkSelfPermission(permission) == PERMISSION_GRANTED

        locationEnabled.value = LocationUtils.isLocationEnabled(context)

        // BLUETOOTH_SCAN exists from API 31; before that the legacy BLUETOOTH permission is
        // checked.
        bluetoothScanPermission.value = if(VERSION.SDK_INT >= VERSION_CODES.S) {
            context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PERMISSION_GRANTED
        } else {
            context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PERMISSION_GRANTED
        }

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // A missing Bluetooth service or adapter counts as Bluetooth off.
        bluetoothEnabled.value = bluetoothManager?.adapter?.isEnabled ?: false

        notificationsEnabled.value = NotificationManagerCompat.from(context).areNotificationsEnabled()

        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        batteryOptimizationIgnored.value = pm.isIgnoringBatteryOptimizations(context.packageName)


        anyError.value =
            (!locationPermission.value) ||
            (!locationEnabled.value) ||
            (!notificationsEnabled.value) ||
            (!bluetoothScanPermission.value) ||
            (!bluetoothEnabled.value)

        return !anyError.value
    }


    /**
     * Creator handed to SingletonHolder, whose getInstance is how the launcher and job service
     * obtain the monitor. The constructor keeps the given context for all later system calls.
     */
    private object MonitorFactory : (Context) -> BeaconStatusMonitor {
        override fun invoke(context: Context): BeaconStatusMonitor {
            return BeaconStatusMonitor(context)
        }
    }
    companion object : SingletonHolder<BeaconStatusMonitor, Context>(MonitorFactory)
}
