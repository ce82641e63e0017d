/*
 * GarvedexJsonAdapter converts Garvedex to and from a JSON object, mapping the keys lat, lon and
 * title onto latitude, longitude and name. fromJson gathers each known key into a local and skips
 * unknown keys. It then builds the object with the plain constructor, or with Kotlin's synthetic
 * defaults constructor driven by a bit mask when some optional key was absent.
 * distanceToCurrentLocation is not a constructor parameter, so it is assigned after construction
 * and only when its key appeared. toJson writes all nine keys in a fixed order.
 */
package ch.caldevik.echo112.defibrillators.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GarvedexJsonAdapter(moshi: Moshi) : JsonAdapter<Garvedex>() {
    /**
     * Order matters: selectName returns the index in this list, and the when branches in fromJson
     * match on that index.
     */
    private val options = JsonReader.Options.of("id", "lat", "lon", "title", "place",
        "locationDescription", "openingHours", "accessHints", "distanceToCurrentLocation")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    /**
     * Shared by lat and lon; the last argument only names the field in Moshi's messages.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "latitude")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "place")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "distanceToCurrentLocation")

    /**
     * Reflectively found defaults constructor, looked up on first need and then reused; concurrent
     * first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Garvedex>? = null

    override fun fromJson(reader: JsonReader): Garvedex {
        var id: Long? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var name: String? = null
        var place: String? = null
        var locationDescription: String? = null
        var openingHours: String? = null
        var accessHints: String? = null
        var distanceToCurrentLocation: Double? = null
        // Starts with every bit set; reading optional parameter n clears bit n, so the bits of
        // absent optional keys stay set and those parameters take their declared defaults.
        var mask0 = -1
        // Presence is tracked separately because an explicit JSON null and a missing key both
        // leave the local null, but only the explicit null should overwrite the property.
        var distanceToCurrentLocationSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name has not been consumed yet, so it is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required keys reject an explicit JSON null at once; an absent key is caught
                // later by missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "latitude", "lat", reader)
                2 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "longitude", "lon", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "title", reader)
                // Each optional parameter that was read clears its default-value bit
                4 -> {
                    place = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    locationDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    openingHours = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    accessHints = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    distanceToCurrentLocation = nullableDoubleAdapter.fromJson(reader)
                    distanceToCurrentLocationSet = true
                }
            }
        }
        reader.endObject()
        val result: Garvedex
        // -241 is -1 with bits 0x10 through 0x80 cleared (0xFFFFFF0F), meaning place,
        // locationDescription, openingHours and accessHints were all read, so no defaults are
        // needed and the ordinary constructor is called.
        if (mask0 == -241) {
            result = Garvedex(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "lat",
                        reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "lon",
                        reader),
                name = name ?: throw Util.missingProperty("name", "title", reader),
                place = place,
                locationDescription = locationDescription,
                openingHours = openingHours,
                accessHints = accessHints)
        } else {
            // Parameter types must match the synthetic constructor exactly: the eight properties,
            // then the Int mask and the marker type.
            val localConstructor = this.constructorRef ?: Garvedex::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker slot; for example, if only place was read, mask0
            // is -17 and the other three optional parameters take their defaults.
            result = localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                latitude ?: throw Util.missingProperty("latitude", "lat", reader),
                longitude ?: throw Util.missingProperty("longitude", "lon", reader),
                name ?: throw Util.missingProperty("name", "title", reader),
                place,
                locationDescription,
                openingHours,
                accessHints,
                mask0,
                null)
        }
        if (distanceToCurrentLocationSet) {
            result.distanceToCurrentLocation = distanceToCurrentLocation
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: Garvedex?) {
        // Null values must be handled by wrapping with nullSafe; this adapter writes objects only.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("title")
        stringAdapter.toJson(writer, value.name)
        writer.name("place")
        // Whether null-valued keys such as this one appear in the output depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.place)
        writer.name("locationDescription")
        nullableStringAdapter.toJson(writer, value.locationDescription)
        writer.name("openingHours")
        nullableStringAdapter.toJson(writer, value.openingHours)
        writer.name("accessHints")
        nullableStringAdapter.toJson(writer, value.accessHints)
        writer.name("distanceToCurrentLocation")
        nullableDoubleAdapter.toJson(writer, value.distanceToCurrentLocation)
        writer.endObject()
    }

    /**
     * The capacity of 35 is only a size hint: "GeneratedJsonAdapter(", "Garvedex" and ")" take
     * 21 + 8 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
                append("GeneratedJsonAdapter(").append("Garvedex").append(')')
            }
}
