/*
 * LocalResourceJsonAdapter maps a JSON object with five required string keys to LocalResource and
 * back, using one shared non-null string adapter. Unknown keys are skipped. An explicit null
 * throws as soon as it is read, and a missing key throws once the whole object has been read.
 */
package ch.caldevik.echo112.defibrillators.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocalResourceJsonAdapter(moshi: Moshi) : JsonAdapter<LocalResource>() {
    /**
     * Indices 0 to 4 of this list are the branches in fromJson; reordering it would assign values
     * to the wrong fields.
     */
    private val options = JsonReader.Options.of("title", "url", "text", "image", "titleIcon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): LocalResource {
        var title: String? = null
        var url: String? = null
        var text: String? = null
        var image: String? = null
        var titleIcon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unmatched name is still pending, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                // For example, {"title": null} throws here, whereas omitting title throws only at
                // construction below.
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                        reader)
                3 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
                        reader)
                4 -> titleIcon = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("titleIcon", "titleIcon", reader)
            }
        }
        reader.endObject()
        // The first missing key in declaration order is the one reported, since each elvis throws
        // before the next runs.
        return LocalResource(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            titleIcon = titleIcon ?: throw Util.missingProperty("titleIcon", "titleIcon", reader))
    }

    override fun toJson(writer: JsonWriter, value: LocalResource?) {
        // Writes objects only; callers needing null output wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("titleIcon")
        stringAdapter.toJson(writer, value.titleIcon)
        writer.endObject()
    }

    /**
     * The capacity of 35 is only a size hint; the text is 21 + 13 + 1 = 35 characters.
     */
    override fun toString(): String = buildString(35) {
                append("GeneratedJsonAdapter(").append("LocalResource").append(')')
            }
}
