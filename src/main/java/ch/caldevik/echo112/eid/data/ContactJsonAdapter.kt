/*
 * Converts Contact to and from a JSON object with the string fields name and phone. fromJson scans
 * keys in any order into nullable locals and builds the Contact only after the object closes, so
 * both keys must be present with non-null values. toJson writes the two keys back in a fixed
 * order.
 */
package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactJsonAdapter(moshi: Moshi) : JsonAdapter<Contact>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "phone")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): Contact {
    var name: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching entry in options, or -1 without consuming the
      // name, which is why the -1 branch calls skipName before skipValue. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
            "phone", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Contact(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Contact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Contact").append(')')
  }
}
