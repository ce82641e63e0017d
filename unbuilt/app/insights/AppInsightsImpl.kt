package app.insights

import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import app.backdating.Backdater
import app.insights.storage.AppStorage
import app.insights.storage.EventStorage
import app.sampling.SampleRate
import app.time.toDateTime
import app.time.toZonedDateTime
import ch.ubique.android.appinsights.models.Event
import ch.ubique.android.appinsights.worker.EventBatchUploadWorker
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Internal implementation for [AppInsights].
 *
 * Responsibilities:
 * 1. Observe process foreground/background transitions.
 * 2. Apply sampling + backdating rules.
 * 3. Persist events to local storage.
 * 4. Schedule uploads via WorkManager.
 */
internal class AppInsightsImpl(
  context: Context,
  val options: AppInsightsOptions,
  private var isEnabled: Boolean,
) {
  companion object InternalConstants {
    private val userAgent = "Android-${Build.VERSION.SDK_INT}"
    private val sessionTimeoutMillis = 15.minutes.inWholeMilliseconds
  }

  /**
   * SupervisorJob keeps one failing event job from cancelling the scope and every later tracking
   * job.
   */
  private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

  private val workManager = WorkManager.getInstance(context)

  private val storage = AppStorage(context)
  private val database = EventStorage.getInstance(context)

  /** Tracked from the main thread and cleared from the jobs' threads, so it is a concurrent map. */
  private val pendingJobs = ConcurrentHashMap<String, Job>()

  private val lifecycleObserver = object : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
      handleAppStart()
    }

    override fun onStop(owner: LifecycleOwner) {
      handleAppStop()
    }
  }

  init {
    registerLifecycleObserver()

    scope.launch {
      database.init()
    }
  }

  /**
   * Adds some basic device infos to the event tags.
   */
  private fun addDeviceProperties(event: Event): Event {
    val deviceProperties = mapOf(
      "os" to "Android",
      "osVersion" to userAgent,
      "appVersion" to options.appVersion,
      "deviceType" to "${Build.MANUFACTURER} ${Build.MODEL}"
    )

    return event.copy(
      tags = event.tags + deviceProperties
    )
  }

  /**
   * Returns the time we want to use for backdating [Event]s.
   *
   * This method prevents that events are created before the time active user are calculated for.
   */
  private fun getEventDate(eventKey: String): ZonedDateTime {
    val lastBackdate = storage.getLastEventTime(eventKey)
    // Floor is the start of the UTC day activeUserTimePeriod days back. With 30 at noon on day D,
    // that is 00:00 of D-30, unless the stored last event time is later.
    val minDate = ZonedDateTime.now(ZoneOffset.UTC)
      .minusDays(options.activeUserTimePeriod.toLong()).truncatedTo(
        ChronoUnit.DAYS
      )

    val dateInstant = Instant.ofEpochMilli(max(lastBackdate, minDate.toInstant().toEpochMilli()))
    return dateInstant.toZonedDateTime(ZoneOffset.UTC)
  }

  private fun handleAppStart() {
    val timestamp = System.currentTimeMillis()
    val lastBackground = storage.lastBackground
    storage.lastResume = timestamp

    // Record an app usage event with the accumulated open count and foreground duration
    trackEvent(
      Event.createAppUsageEvent(storage.appOpenCount, storage.foregroundDuration),
      SampleRate.WEEKLY,
      skipInitialBackdate = false,
      accumulated = true
    )

    // When the app was still in background for less than 15 minutes, we don't track a new app open
    if (timestamp - lastBackground > sessionTimeoutMillis) {
      trackEvent(
        Event.createAppOpenEvent(),
        skipInitialBackdate = false
      )

      // The usage event above was built with the old count, so this open is reported in the next
      // accumulated event. Locked with the counters' reset in the tracking job.
      synchronized(storage) { storage.appOpenCount++ }
    }

    val lastErrorUrl = storage.pendingUploadKey
    val lastErrorTime = storage.pendingUploadTime
    if (lastErrorUrl != null && lastErrorTime != null) {
      trackEvent(
        Event.createUploadErrorEvent(lastErrorUrl, lastErrorTime),
        skipInitialBackdate = false
      )

      // Cleared even when tracking is disabled or the event was dropped as a duplicate, so each
      // stored upload error is tracked at most once.
      storage.pendingUploadKey = null
      storage.pendingUploadTime = null
    }
  }

  private fun handleAppStop() {
    val timestamp = System.currentTimeMillis()
    storage.lastBackground = timestamp

    // Clamped at zero so a clock moved backwards cannot subtract from the accumulated duration.
    val delta = max(0L, timestamp - storage.lastResume)
    synchronized(storage) { storage.foregroundDuration += delta }

    // Create a worker to upload data in background
    // Each stop enqueues a separate request.
    val workRequest = EventBatchUploadWorker.create(options.appId, options.baseUrl, expensive = false)
    workManager.enqueue(workRequest)
  }

  private fun trackEvent(
    event: Event,
    sampleRate: SampleRate = SampleRate.INSTANT,
    skipInitialBackdate: Boolean = false,
    accumulated: Boolean = false
  ) {
    // Checked before isEnabled, so an interval not shorter than activeUserTimePeriod throws even
    // when disabled. With the default 30 days, the interval must stay below 30.
    require(options.activeUserTimePeriod > sampleRate.intervalInDays) {
      "Using a sample rate with higher interval than the active user time period can lead to backdating issues"
    }

    if (!isEnabled) {
      return
    }

    // Only one job per event key runs at a time. A call arriving while it is active is dropped,
    // not queued.
    if (pendingJobs[event.key]?.isActive == true) {
      return
    }

    pendingJobs[event.key] = scope.launch {
      val eventWithDeviceProperties = addDeviceProperties(event)

      if (sampleRate == SampleRate.INSTANT) {
        database.addEvent(eventWithDeviceProperties)
      } else if (accumulated) {
        trackEventWithBackdatingAccumulated(eventWithDeviceProperties, sampleRate, skipInitialBackdate)
      } else {
        trackEventWithBackdating(eventWithDeviceProperties, sampleRate, skipInitialBackdate)
      }

      // If the body throws, this is skipped, but the job is then no longer active, so the key is
      // not blocked.
      pendingJobs.remove(event.key)
    }
  }

  private suspend fun trackEventWithBackdating(
    event: Event,
    sampleRate: SampleRate,
    skipInitialBackdate: Boolean
  ) {
    val now = getEventDate(event.key)
    // Read from storage directly, because getEventDate clamps the zero value to the active-user
    // floor.
    val isFirst = storage.getLastEventTime(event.key) == 0L
    val backdates = Backdater.calculate(event.timestamp.toDateTime(), sampleRate, now, isFirst)

    // When this is the first time an event with this key is tracked and we want to skip the initial backdate, we
    // simply add a last event time and skip the tracking.
    if (isFirst && skipInitialBackdate) {
      // no-op
    } else {
      val backdatedEvents = backdates.map { backdate -> event.copy(timestamp = backdate) }
      database.addEvents(backdatedEvents)
    }

    // Recorded even when the events were skipped, so the next call backdates from here instead of
    // from the floor.
    backdates.lastOrNull()?.let {
      storage.setLastEventTime(event.key, it)
    }
  }

  private suspend fun trackEventWithBackdatingAccumulated(
    event: Event,
    sampleRate: SampleRate,
    skipInitialBackdate: Boolean
  ) {
    val now = getEventDate(event.key)
    val backdates = Backdater.calculate(event.timestamp.toDateTime(), sampleRate, now)
    // Only the first copy carries the accumulated counters. With three backdates and appOpenCount
    // 5 they hold 5, 0 and 0, so totals are not counted repeatedly.
    val backdatedEvents = backdates.mapIndexed { idx, backdate ->
      if (idx == 0) event.copy(timestamp = backdate)
      else event.copy(timestamp = backdate, intFields = mapOf("foregroundDuration" to 0L, "appOpenCount" to 0L))
    }

    if(backdatedEvents.isNotEmpty()) {
      // Counters lose what the event reported only when an event was produced. Otherwise they keep
      // accumulating; an open counted on the main thread since the event was built is kept.
      synchronized(storage) {
        storage.appOpenCount -= event.intFields.getValue("appOpenCount").toInt()
        storage.foregroundDuration -= event.intFields.getValue("foregroundDuration")
      }

      val isFirst = storage.getLastEventTime(event.key) == 0L
      if (isFirst && skipInitialBackdate) {
        // no-op
      } else {
        database.addEvents(backdatedEvents)
      }

      backdatedEvents.last().let { storage.setLastEventTime(it.key, it.timestamp) }
    }
  }

  private fun registerLifecycleObserver() {
    val lifecycle = ProcessLifecycleOwner.get().lifecycle
    if (isEnabled) {
      lifecycle.addObserver(lifecycleObserver)
    } else {
      lifecycle.removeObserver(lifecycleObserver)
    }
  }
}
