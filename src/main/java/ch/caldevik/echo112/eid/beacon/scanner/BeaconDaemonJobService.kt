/*
 * Runs a periodic background job that re-checks the beacon environment through
 * BeaconStatusMonitor, which shows or clears the error notification. The companion's helpers
 * schedule, query and cancel that job by one shared id, 42. onStartJob cancels its own job once
 * the beacon setting in SolteVexStore is off.
 */
package ch.caldevik.echo112.eid.beacon.scanner

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import app.vaccination.SolteVexStore

class BeaconDaemonJobService : JobService() {
    companion object JobHelper {
        fun isJobScheduled(context: Context): Boolean {
            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val pendingJobs = jobScheduler.allPendingJobs
            for (job in pendingJobs) {
                if (job.id == 42) return true
            }
            return false
        }

        fun scheduleJob(context: Context) {
            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val job = JobInfo.Builder(
                42,
                ComponentName(context, BeaconDaemonJobService::class.java)
            )
                .setPeriodic(1000 * 60 * 15)
                .setPersisted(true)
                .build()
            jobScheduler.schedule(job)
        }

        fun cancelJob(context: Context) {
            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.cancel(42)
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        if (!SolteVexStore.getInstance(this).isBeaconEnabled()) {
            cancelJob(this)
            return false
        }

        BeaconStatusMonitor.getInstance(this).refreshErrorTracking()

        // Returning false tells JobScheduler the work finished synchronously, so no jobFinished
        // call has to follow.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }
}
