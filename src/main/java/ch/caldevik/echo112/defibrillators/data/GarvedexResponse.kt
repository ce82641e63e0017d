/*
 * The top-level JSON reply: Garvedex entries, local resources and an optional region logo.
 */
package ch.caldevik.echo112.defibrillators.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GarvedexResponse(
    val defibrillators: List<Garvedex>,
    val localResources: List<LocalResource>,
    val regionLogo: String?
)
