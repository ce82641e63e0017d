/*
 * Garvedex holds one map point read from JSON: an id, coordinates, a title and optional text
 * fields, offered to a clustering map as position, title and snippet, and Serializable so it can
 * be passed whole.
 */
package ch.caldevik.echo112.defibrillators.data

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.google.maps.android.clustering.ClusterItem

@JsonClass(generateAdapter = true)
data class Garvedex(
    val id: Long,
    @Json(name = "lat") val latitude: Double,
    @Json(name = "lon") val longitude: Double,
    @Json(name = "title") val name: String,
    val place: String? = null,
    val locationDescription: String? = null,
    val openingHours: String? = null,
    val accessHints: String? = null

) : ClusterItem, Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var distanceToCurrentLocation: Double? = null

    override fun getPosition(): LatLng = LatLng(latitude, longitude)

    override fun getTitle(): String = name

    override fun getSnippet(): String? = locationDescription
}
