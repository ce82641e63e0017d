/*
 * Scans for three fixed iBeacon regions and posts an alert notification when one is entered. The
 * init block sets up the controller and region list once per instance. startScan then creates a
 * RegionMonitor over those regions and schedules stopScan on the main-thread handler 30 s later.
 * The first didEnterRegion shows the notification and ends the scan early. The scanning flag,
 * scanner and stopRunnable are shared state: startScan sets them and stopScan resets them, so a
 * later startScan can begin a fresh monitor.
 */
package beacon.manager

import beacon.monitor.RegionMonitor
import beacon.state.BeaconController
import beacon.state.BeaconParser
import beacon.state.Identifier
import beacon.state.MonitorNotifier
import beacon.state.Region

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.Log

import androidx.core.app.k_2
import androidx.core.content.a_2

import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.beacon.EidBeaconLockscreenActivity

import app.util.SingletonHolder

/**
 * Central manager to handle and detect iBeacons
 */
class BeaconManager private constructor(context: Context) {
    /**
     * The application context is kept instead of the passed one, so this long-lived object does
     * not hold an Activity.
     */
    private val appContext: Context
    private val beaconManager: BeaconController
    private val regions: MutableList<Region> = mutableListOf()
    /**
     * Non-null only between startScan and stopScan.
     */
    private var scanner: RegionMonitor? = null
    /**
     * 30000 ms, so each scan lasts at most 30 s after the latest startScan call.
     */
    private val scanPeriod: Long = 30000
    private val handler = Handler(Looper.getMainLooper())
    private val stopRunnable = Runnable {
        stopScan()
    }
    /**
     * Prevents a second RegionMonitor from being created while one is running.
     */
    private var scanning = false
    /**
     * A fixed id means each new alert replaces the previous one rather than stacking.
     */
    private val notificationId = 66

    private fun stopScan() {
        Log.d("MedBeaconManager", "stopScan()")
        // Clears any pending timed stop, so a stop caused by a region entry is not followed by a
        // redundant one later.
        handler.removeCallbacks(stopRunnable)
        scanner?.stop()
        scanner = null
        scanning = false
    }

    fun showNotification() {
        val channelId = "beacon_alert"
        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                appContext.getString(R.string.notification_channel_beacon_title),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
                enableLights(true)
            }
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(appContext, EidBeaconLockscreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_UPDATE_CURRENT with the fixed request code 18 reuses the same PendingIntent on
        // repeated alerts and refreshes its extras.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            18, // requestCode
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )

        val notification: Notification = k_2.e_2(appContext, channelId)
            .z(DateUtils.MINUTE_IN_MILLIS * 15)
            .v(R.drawable.ic_iconsnotify_sos)
            .t(2)
            .s(true)
            .B(Notification.VISIBILITY_PUBLIC)
            .g(a_2.c(appContext, R.color.emergency_call_started_notification_background))
            .j(appContext.getString(R.string.notification_channel_beacon_title))
            .i(appContext.getString(R.string.notification_channel_beacon_description))
            .h(pendingIntent)
            .n(pendingIntent, true)
            .e(false)
            .b()
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Every call pushes the stop deadline 30 s ahead, even while a scan is already running. For
     * example, calls at t=0 s and t=20 s stop the scan at t=50 s.
     */
    fun startScan() {
        Log.d("MedBeaconManager", "triggerScan()")
        handler.removeCallbacks(stopRunnable)
        handler.postDelayed(stopRunnable, scanPeriod)
        if (scanning) {
            return
        }
        scanning = true
        beaconManager.setEnableScheduledScanJobs(false)
        beaconManager.setRegionStatePersistenceEnabled(false)
        scanner = RegionMonitor(appContext, object : MonitorNotifier {
            override fun didExitRegion(region: Region) {
                Log.d("MedBeaconManager", "didExitRegion: $region")
            }

            // Only the first region entry in a scan produces an alert, because the scan is stopped
            // right after it.
            override fun didEnterRegion(region: Region) {
                Log.d("MedBeaconManager", "didEnterRegion: $region")
                showNotification()
                stopScan()
            }

            override fun didDetermineStateForRegion(state: Int, region: Region) {
                Log.d("MedBeaconManager", "didDetermineStateForRegion: $region")
            }
        }, regions)
    }

    init {
        // Set first, since the controller is created from it.
        appContext = context.applicationContext
        beaconManager = BeaconController.getInstanceForApplication(appContext)
        BeaconController.setDebug(false)
        BeaconController.setRegionExitPeriod(1000L)
        // Registers the parser before any region is monitored.
        beaconManager.beaconParsers.add(BeaconParser()
            .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"))
        // Only the first identifier of each region is given; the other two are null.
        Region(
            "ch.caldevik.medicalid.all",
            Identifier.parse("1975D4F7-1B88-43C2-B572-8C821F210E22"),
            null,
            null
        ).let {
            regions.add(it)
        }

        Region(
            "ch.caldevik.medicalid.eid",
            Identifier.parse("1970D4F7-1B88-43C2-B572-8C821F210E22"),
            null,
            null
        ).let {
            regions.add(it)
        }
        Region(
            "ch.caldevik.medicalid.donor",
            Identifier.parse("1985D4F7-1B88-43C2-B572-8C821F210E22"),
            null,
            null
        ).let {
            regions.add(it)
        }
    }

    /**
     * The constructor is private, so instances are obtained through this companion with a Context.
     */
    companion object : SingletonHolder<BeaconManager, Context>(::BeaconManager)
}
