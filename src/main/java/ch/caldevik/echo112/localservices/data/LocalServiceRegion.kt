/*
 * Immutable region record: id, nested double lists, four strings, ServiceNumber entries and one
 * flag, all non-null, and Java-serializable.
 */
package ch.caldevik.echo112.localservices.data

import ch.caldevik.echo112.net.model.ServiceNumber
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LocalServiceRegion(
    val regionId: Long,
    val polygon: List<List<Double>>,
    val title: String,
    val subtitle: String,
    val explanation: String,
    val imageBase64: String,
    val serviceNumbers: List<ServiceNumber>,
    val hasDefibrillators: Boolean,
) : Serializable
