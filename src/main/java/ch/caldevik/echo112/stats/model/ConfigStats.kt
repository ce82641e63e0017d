/*
 * Holds five identifying strings and one nested AdditionalData, every property required and
 * non-null.
 */
package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigStats(
    val deviceId: String,
    val language: String,
    val platform: String,
    val app: String,
    val appVersion: String,
    val additionalData: AdditionalData,
)
