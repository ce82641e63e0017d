package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ch.caldevik.echo112.eid.beacon.scanner.BeaconStatusMonitor

/**
 * Bluetooth switched on or off: the beacon status is checked again.
 */
object BluetoothStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BeaconStatusMonitor.getInstance(context.applicationContext).refreshErrorTracking()
    }
}

/**
 * Location switched on or off: the beacon status is checked again.
 */
object LocationModeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BeaconStatusMonitor.getInstance(context.applicationContext).refreshErrorTracking()
    }
}

/**
 * The battery optimisation exemption changed: the beacon status is checked again.
 */
object PowerSaveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BeaconStatusMonitor.getInstance(context.applicationContext).refreshErrorTracking()
    }
}
