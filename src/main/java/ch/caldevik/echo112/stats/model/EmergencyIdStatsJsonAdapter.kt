/*
 * Converts EmergencyIdStats to and from a JSON object. The three string fields share one String
 * adapter, and the nested object goes to the EmergencyIdUsedFields adapter. fromJson collects each
 * known key into a nullable local and skips unknown keys. Only after the closing brace does it
 * check that all four keys appeared. toJson writes all four keys in a fixed order. Moshi finds
 * this class by name because EmergencyIdStats carries @JsonClass(generateAdapter = true).
 */
package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmergencyIdStatsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmergencyIdStats>() {
    /**
     * Each key's position here is the number its when branch in fromJson matches, so reordering
     * this list without renumbering the branches would store values in the wrong properties; for
     * example, "platform" selects 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "language",
        "platform", "usedFields")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "deviceId")

    private val usedFieldsAdapter: JsonAdapter<EmergencyIdUsedFields> =
        moshi.adapter(EmergencyIdUsedFields::class.java, emptySet(), "usedFields")

    /**
     * Capacity 38 is the exact length of the result: 21 characters for the prefix with its
     * parenthesis, 16 for EmergencyIdStats and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("EmergencyIdStats").append(')')
        }

    override fun fromJson(reader: JsonReader): EmergencyIdStats {
        var deviceId: String? = null
        var language: String? = null
        var platform: String? = null
        var usedFields: EmergencyIdUsedFields? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names match exactly and case-sensitively, and if a key repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceId", "deviceId", reader)

                1 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "language", "language", reader)

                2 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "platform", "platform", reader)

                3 -> usedFields = usedFieldsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "usedFields", "usedFields", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only here, after the whole object is consumed; a document
        // without "usedFields" throws even when the other three keys are present.
        return EmergencyIdStats(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            language = language ?: throw Util.missingProperty("language", "language", reader),
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            usedFields = usedFields ?: throw Util.missingProperty("usedFields", "usedFields",
                reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: EmergencyIdStats?) {
        // This method never writes a JSON null, so callers that may hold null must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("usedFields")
        usedFieldsAdapter.toJson(writer, value_.usedFields)
        writer.endObject()
    }
}
