package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import ch.caldevik.echo112.eid.beacon.scanner.BeaconStatusMonitor

/**
 * Checks the beacon status each time the screen turns on, while the beacon service runs.
 */
object ScreenOnReceiver : BroadcastReceiver() {
    fun startListening(context: Context) {
        context.registerReceiver(this, IntentFilter(Intent.ACTION_SCREEN_ON))
    }

    fun stopListening(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        BeaconStatusMonitor.getInstance(context.applicationContext).refreshErrorTracking()
    }
}
