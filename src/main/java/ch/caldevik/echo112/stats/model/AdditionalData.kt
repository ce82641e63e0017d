package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonClass

/**
 * hasBrirerel is an Int, not a Boolean, so it travels as a JSON number.
 */
@JsonClass(generateAdapter = true)
data class AdditionalData(
    val onboardingPassed: Boolean,
    val hasSolteVex: Boolean,
    val hasBeaconsEnabled: Boolean,
    val hasBrirerel: Int,
)
