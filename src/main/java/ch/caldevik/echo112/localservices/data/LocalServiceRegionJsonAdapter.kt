/*
 * Converts LocalServiceRegion to and from a JSON object with eight required keys. The constructor
 * looks up one child adapter per property type from the given Moshi, and fromJson and toJson then
 * hand each value to those children. Reading collects each key into a nullable local in whatever
 * order the keys arrive. Only after the closing brace does it check that all eight were seen
 * before building the object. Writing emits the keys in a fixed order, so a round trip keeps the
 * values but neither the input's key order nor any unknown keys.
 */
package ch.caldevik.echo112.localservices.data

import ch.caldevik.echo112.net.model.ServiceNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalServiceRegionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocalServiceRegion>() {
  /**
   * The position of each name here is the number selectName returns, so this order must match the
   * when branches in fromJson: regionId is 0 and hasDefibrillators is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("regionId", "polygon", "title",
      "subtitle", "explanation", "imageBase64", "serviceNumbers", "hasDefibrillators")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "regionId")

  /**
   * Double must be the boxed javaObjectType because it sits inside a generic List. Neither list
   * level has its length checked, so [] or [[8.5]] is accepted.
   */
  private val polygonAdapter: JsonAdapter<List<List<Double>>> = moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(),
      "polygon")

  /**
   * One string adapter serves title, subtitle, explanation and imageBase64; the name passed here
   * is only the first of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val serviceNumbersAdapter: JsonAdapter<List<ServiceNumber>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServiceNumber::class.java),
      emptySet(), "serviceNumbers")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasDefibrillators")

  override fun fromJson(reader: JsonReader): LocalServiceRegion {
    var regionId: Long? = null
    var polygon: List<List<Double>>? = null
    var title: String? = null
    var subtitle: String? = null
    var explanation: String? = null
    var imageBase64: String? = null
    var serviceNumbers: List<ServiceNumber>? = null
    var hasDefibrillators: Boolean? = null
    reader.beginObject()
    // A key that repeats overwrites the earlier value, so {"title":"a","title":"b"} yields title
    // b.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key fails at once with unexpectedNull, while an absent
        // key only fails after the loop.
        0 -> regionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId",
            "regionId", reader)
        1 -> polygon = polygonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polygon",
            "polygon", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
            "subtitle", reader)
        4 -> explanation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explanation",
            "explanation", reader)
        5 -> imageBase64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageBase64",
            "imageBase64", reader)
        6 -> serviceNumbers = serviceNumbersAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("serviceNumbers", "serviceNumbers", reader)
        7 -> hasDefibrillators = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hasDefibrillators", "hasDefibrillators", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its value, even a
          // nested object, must be skipped to reach the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocalServiceRegion(
        regionId = regionId ?: throw Util.missingProperty("regionId", "regionId", reader),
        polygon = polygon ?: throw Util.missingProperty("polygon", "polygon", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        explanation = explanation ?: throw Util.missingProperty("explanation", "explanation",
            reader),
        imageBase64 = imageBase64 ?: throw Util.missingProperty("imageBase64", "imageBase64",
            reader),
        serviceNumbers = serviceNumbers ?: throw Util.missingProperty("serviceNumbers",
            "serviceNumbers", reader),
        hasDefibrillators = hasDefibrillators ?:
            throw Util.missingProperty("hasDefibrillators", "hasDefibrillators", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocalServiceRegion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regionId")
    longAdapter.toJson(writer, value_.regionId)
    writer.name("polygon")
    polygonAdapter.toJson(writer, value_.polygon)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("explanation")
    stringAdapter.toJson(writer, value_.explanation)
    writer.name("imageBase64")
    stringAdapter.toJson(writer, value_.imageBase64)
    writer.name("serviceNumbers")
    serviceNumbersAdapter.toJson(writer, value_.serviceNumbers)
    writer.name("hasDefibrillators")
    booleanAdapter.toJson(writer, value_.hasDefibrillators)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LocalServiceRegion)"
}
