/*
 * Converts ConfigStats to and from a JSON object of five string keys plus a nested additionalData
 * object. One string adapter handles all five strings. A second adapter, obtained from Moshi for
 * AdditionalData, reads and writes the nested object, so any error raised there, such as a missing
 * flag, propagates out of this fromJson unchanged. Keys may arrive in any order: unknown ones are
 * skipped, explicit nulls fail immediately and absent keys fail after the object closes.
 */
package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigStatsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigStats>() {
  /**
   * Index order here defines the when branches, from deviceId at 0 through additionalData at 5.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("deviceId", "language", "platform", "app", "appVersion",
      "additionalData")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val additionalDataAdapter: JsonAdapter<AdditionalData> =
      moshi.adapter(AdditionalData::class.java, emptySet(), "additionalData")

  override fun fromJson(reader: JsonReader): ConfigStats {
    var deviceId: String? = null
    var language: String? = null
    var platform: String? = null
    var app: String? = null
    var appVersion: String? = null
    var additionalData: AdditionalData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        1 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "language", reader)
        2 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        3 -> app = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app", "app", reader)
        4 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
            "appVersion", reader)
        // The nested adapter consumes the entire inner object, so the outer loop resumes at the
        // next outer key.
        5 -> additionalData = additionalDataAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("additionalData", "additionalData", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No content checks are made on the five text fields: any string value, however short, is
    // accepted, and only absence fails here.
    return ConfigStats(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        app = app ?: throw Util.missingProperty("app", "app", reader),
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
        additionalData = additionalData ?: throw Util.missingProperty("additionalData",
            "additionalData", reader)
    )
  }

  /**
   * Writes deviceId first and additionalData last, nesting the inner object in place, e.g.
   * {"deviceId":…,"additionalData":{"onboardingPassed":true,…}}.
   */
  override fun toJson(writer: JsonWriter, value_: ConfigStats?) {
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
    writer.name("app")
    stringAdapter.toJson(writer, value_.app)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("additionalData")
    additionalDataAdapter.toJson(writer, value_.additionalData)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConfigStats)"
}
