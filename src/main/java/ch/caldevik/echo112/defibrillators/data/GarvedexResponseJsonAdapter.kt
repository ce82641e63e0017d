/*
 * GarvedexResponseJsonAdapter reads and writes the top-level reply object, handing each list
 * element to the Garvedex and LocalResource adapters through Moshi's list support. Both lists are
 * required: an explicit null throws at once and an absent key throws after the object ends, while
 * regionLogo may be null or missing.
 */
package ch.caldevik.echo112.defibrillators.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GarvedexResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GarvedexResponse>() {
    private val options = JsonReader.Options.of("defibrillators",
        "localResources", "regionLogo")

    /**
     * Types.newParameterizedType builds the List<Garvedex> type, so Moshi returns a list adapter
     * whose elements go through the Garvedex adapter.
     */
    private val defibrillatorsAdapter =
        moshi.adapter<List<Garvedex>>(Types.newParameterizedType(List::class.java,
        Garvedex::class.java), emptySet(), "defibrillators")

    private val localResourcesAdapter =
        moshi.adapter<List<LocalResource>>(Types.newParameterizedType(List::class.java,
            LocalResource::class.java), emptySet(), "localResources")

    private val nullableRegionLogoAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "regionLogo")

    override fun fromJson(reader: JsonReader): GarvedexResponse {
        var defibrillators: List<Garvedex>? = null
        var localResources: List<LocalResource>? = null
        var regionLogo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unknown name unread, so skipName must come before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> defibrillators = defibrillatorsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("defibrillators", "defibrillators", reader)
                1 -> localResources = localResourcesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("localResources", "localResources", reader)
                // An explicit null and an absent key both leave regionLogo null.
                2 -> regionLogo = nullableRegionLogoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Runs after endObject, so the whole object has been read before a missing list is
        // reported.
        return GarvedexResponse(
            defibrillators = defibrillators ?: throw Util.missingProperty("defibrillators",
                    "defibrillators", reader),
            localResources = localResources ?: throw Util.missingProperty("localResources",
                    "localResources", reader),
            regionLogo = regionLogo)
    }

    override fun toJson(writer: JsonWriter, value: GarvedexResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options; an empty list is written as an empty
        // array.
        writer.beginObject()
        writer.name("defibrillators")
        defibrillatorsAdapter.toJson(writer, value.defibrillators)
        writer.name("localResources")
        localResourcesAdapter.toJson(writer, value.localResources)
        writer.name("regionLogo")
        nullableRegionLogoAdapter.toJson(writer, value.regionLogo)
        writer.endObject()
    }

    /**
     * The capacity of 43 is only a size hint: the prefix, the class name and ")" take 21 + 16 + 1
     * characters.
     */
    override fun toString(): String = buildString(43) {
                append("GeneratedJsonAdapter(").append("GarvedexResponse").append(')')
            }
}
