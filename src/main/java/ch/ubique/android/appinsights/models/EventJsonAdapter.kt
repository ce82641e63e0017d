/*
 * Converts Event to and from JSON with Moshi, using one adapter per field type; the
 * String-to-String map adapter is shared by tags and stringFields. fromJson reads fields in any
 * order, skips unknown names, rejects explicit nulls, and tracks in a bit mask which defaulted
 * parameters never appeared. When all of them appeared, it calls the normal constructor. Otherwise
 * it calls Kotlin's default-arguments constructor, found by reflection and cached, so absent
 * fields take Event's defaults. toJson always writes all seven fields.
 */
package ch.ubique.android.appinsights.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Event>() {

    /**
     * This is looked up on the first incomplete object and reused afterwards. It is volatile, so a
     * reference stored by one thread is visible to the others, while concurrent first calls may
     * each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Event>? = null

    /**
     * Indices here match the when branches in fromJson and the mask bits: index n clears the bit
     * with value 1 shl n. The exception is key at index 1, which has no default and no bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timestamp",
        "key",
        "tags",
        "stringFields",
        "intFields",
        "doubleFields",
        "booleanFields"
    )

    private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")

    private val keyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "tags")

    private val mapOfStringLongAdapter: JsonAdapter<Map<String, Long>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Long::class.javaObjectType), emptySet(), "intFields")

    private val mapOfStringDoubleAdapter: JsonAdapter<Map<String, Double>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Double::class.javaObjectType), emptySet(), "doubleFields")

    private val mapOfStringBooleanAdapter: JsonAdapter<Map<String, Boolean>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType), emptySet(), "booleanFields")

    override fun fromJson(reader: JsonReader): Event {
        // 0L is a placeholder. When the timestamp name is absent, its mask bit stays set and the
        // default-arguments constructor substitutes System.currentTimeMillis().
        var timestamp: Long = 0L
        var key: String? = null
        var tags: Map<String, String>? = null
        var stringFields: Map<String, String>? = null
        var intFields: Map<String, Long>? = null
        var doubleFields: Map<String, Double>? = null
        var booleanFields: Map<String, Boolean>? = null
        // Each bit marks a parameter with a default value that was not present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and 1.inv()
                }
                // A JSON null key fails at once, but an absent key fails only after the whole
                // object is read, when an Event is constructed.
                1 -> key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                2 -> {
                    tags =
                        mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    stringFields = mapOfStringStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stringFields", "stringFields", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    intFields =
                        mapOfStringLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("intFields", "intFields", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    doubleFields = mapOfStringDoubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("doubleFields", "doubleFields", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    booleanFields = mapOfStringBooleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("booleanFields", "booleanFields", reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()

        // Starting from -1 and clearing the bits 1, 4, 8, 16, 32 and 64 (sum 125) gives -126. This
        // branch therefore runs only when all six defaulted fields were read, which also makes the
        // casts below non-null.
        if (mask == -126) {
            // All parameters with default values were present
            return Event(
                timestamp = timestamp,
                key = key ?: throw Util.missingProperty("key", "key", reader),
                tags = tags as Map<String, String>,
                stringFields = stringFields as Map<String, String>,
                intFields = intFields as Map<String, Long>,
                doubleFields = doubleFields as Map<String, Double>,
                booleanFields = booleanFields as Map<String, Boolean>
            )
        }

        // Let the synthetic default-arguments constructor fill in the missing values
        val localConstructor: Constructor<Event> = this.constructorRef ?: Event::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java,
            Map::class.java,
            Map::class.java,
            Map::class.java,
            Map::class.java,
            Map::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults. For example,
        // JSON with only key and tags leaves mask at -5, so timestamp becomes the current time and
        // the four field maps become empty, while tags keeps its parsed value. The trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
            timestamp,
            key ?: throw Util.missingProperty("key", "key", reader),
            tags,
            stringFields,
            intFields,
            doubleFields,
            booleanFields,
            mask,
            null
        )
    }

    /**
     * Every field is written, empty maps included, so output read back by fromJson takes the
     * full-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("key")
        keyAdapter.toJson(writer, value_.key)
        writer.name("tags")
        mapOfStringStringAdapter.toJson(writer, value_.tags)
        writer.name("stringFields")
        mapOfStringStringAdapter.toJson(writer, value_.stringFields)
        writer.name("intFields")
        mapOfStringLongAdapter.toJson(writer, value_.intFields)
        writer.name("doubleFields")
        mapOfStringDoubleAdapter.toJson(writer, value_.doubleFields)
        writer.name("booleanFields")
        mapOfStringBooleanAdapter.toJson(writer, value_.booleanFields)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Event)"
    }
}
