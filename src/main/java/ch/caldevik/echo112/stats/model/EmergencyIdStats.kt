/*
 * Stats record of three strings and a nested set of usage flags, serialized as JSON by Moshi.
 */
package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmergencyIdStats(
    val deviceId: String,
    val language: String,
    val platform: String,
    val usedFields: EmergencyIdUsedFields
)
