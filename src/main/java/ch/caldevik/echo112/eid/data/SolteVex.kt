package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen pairs this with SolteVexJsonAdapter; all three properties are required.
 */
@JsonClass(generateAdapter = true)
data class SolteVex(val country: String, val profile: Profile, val health: Health)
