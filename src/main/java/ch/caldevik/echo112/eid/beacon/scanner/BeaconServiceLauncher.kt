/*
 * Starts and stops beacon monitoring as one unit: the screen-on listener, the status monitor's
 * receivers and the periodic BeaconDaemonJobService job.
 */
package ch.caldevik.echo112.eid.beacon.scanner

import android.content.Context
import app.receiver.ScreenOnReceiver

object BeaconServiceLauncher {
    @JvmStatic
    fun startBeaconService(context: Context) {
        ScreenOnReceiver.startListening(context.applicationContext)
        BeaconStatusMonitor.getInstance(context.applicationContext).registerReceivers()

        // Scheduling again with the same id would replace the pending job and restart its period,
        // so the call is skipped while one is pending.
        if(!BeaconDaemonJobService.JobHelper.isJobScheduled(context)) {
            BeaconDaemonJobService.JobHelper.scheduleJob(context)
        }
    }

    @JvmStatic
    fun stopBeaconService(context: Context) {
        ScreenOnReceiver.stopListening(context.applicationContext)
        BeaconStatusMonitor.getInstance(context.applicationContext).unregisterReceivers()
        BeaconDaemonJobService.JobHelper.cancelJob(context)
    }
}
