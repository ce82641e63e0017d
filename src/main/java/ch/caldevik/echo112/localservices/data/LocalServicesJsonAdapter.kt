/*
 * Reads and writes LocalServices as a JSON object holding a single regions array, handing each
 * element to the LocalServiceRegion adapter that Moshi supplies. The regions key is mandatory and
 * may not be null, though an empty array yields an empty list; any other key is skipped together
 * with its value.
 */
package ch.caldevik.echo112.localservices.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalServicesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocalServices>() {
  private val options: JsonReader.Options = JsonReader.Options.of("regions")

  /**
   * Resolved once at construction. An element that fails inside the region adapter aborts the
   * whole list, so one bad region rejects the entire document.
   */
  private val regionsAdapter: JsonAdapter<List<LocalServiceRegion>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocalServiceRegion::class.java),
      emptySet(), "regions")

  override fun fromJson(reader: JsonReader): LocalServices {
    var regions: List<LocalServiceRegion>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> regions = regionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regions",
            "regions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocalServices(
        regions = regions ?: throw Util.missingProperty("regions", "regions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocalServices?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regions")
    regionsAdapter.toJson(writer, value_.regions)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LocalServices)"
}
