/*
 * Wraps the full list of regions as one serializable value.
 */
package ch.caldevik.echo112.localservices.data

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LocalServices(val regions: List<LocalServiceRegion>) : Serializable
