package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonClass

/**
 * An emergency contact of the [Profile]; Moshi pairs it with ContactJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class Contact(val name: String, val phone: String)
