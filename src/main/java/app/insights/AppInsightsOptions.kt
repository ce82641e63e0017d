package app.insights

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Configuration for the App Insights SDK.
 *
 * @param appId The unique identifier of the application.
 * @param baseUrl Base URL of the Insights backend.
 * @param appVersion The user-visible version string to associate events with (e.g. `1.2.3`).
 * @param buildNumber The build number of the application.
 * @param activeUserTimePeriod The time period in days for which a user is considered active.
 */
public data class AppInsightsOptions(
  val appId: String,
  val baseUrl: String,
  val appVersion: String,
  val buildNumber: Int,
  val activeUserTimePeriod: Int = 30,
) {
  init {
    // An invalid URL fails at construction, so later code can rely on baseUrl parsing as an http
    // or https URL.
    require(baseUrl.toHttpUrlOrNull() != null) {
      "Base URL is not a valid HTTP URL"
    }
  }
}
