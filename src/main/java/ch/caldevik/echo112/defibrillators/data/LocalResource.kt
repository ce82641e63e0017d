/*
 * A linked content item in the reply, with five required string fields.
 */
package ch.caldevik.echo112.defibrillators.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocalResource(
    val title: String,
    val url: String,
    val text: String,
    val image: String,
    val titleIcon: String
)
