/*
 * Reads and writes SolteVex as a JSON object with country, profile and health, each required and
 * non-null. profile and health are read by whatever adapters the Moshi instance returns for
 * Profile and Health. A failure deep inside them, such as a missing birthDate, therefore surfaces
 * as an exception out of this fromJson. Unknown top-level keys are skipped, and toJson writes the
 * three keys in a fixed order and throws for a null SolteVex.
 */
package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SolteVexJsonAdapter(moshi: Moshi) : JsonAdapter<SolteVex>() {
  private val options: JsonReader.Options = JsonReader.Options.of("country", "profile", "health")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "country")

  private val profileAdapter: JsonAdapter<Profile> =
    moshi.adapter(Profile::class.java, emptySet(), "profile")

  private val healthAdapter: JsonAdapter<Health> =
    moshi.adapter(Health::class.java, emptySet(), "health")

  override fun fromJson(reader: JsonReader): SolteVex {
    var country: String? = null
    var profile: Profile? = null
    var health: Health? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch stores its value only after the nested adapter has consumed it fully. A
      // top-level "health": null throws unexpectedNull here rather than reaching the
      // missing-property checks below.
      when (reader.selectName(options)) {
        0 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        1 -> profile = profileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profile",
            "profile", reader)
        2 -> health = healthAdapter.fromJson(reader) ?: throw Util.unexpectedNull("health",
            "health", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SolteVex(
        country = country ?: throw Util.missingProperty("country", "country", reader),
        profile = profile ?: throw Util.missingProperty("profile", "profile", reader),
        health = health ?: throw Util.missingProperty("health", "health", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SolteVex?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("profile")
    profileAdapter.toJson(writer, value_.profile)
    writer.name("health")
    healthAdapter.toJson(writer, value_.health)
    writer.endObject()
  }

  /**
   * Capacity 28 = 21-char prefix + "SolteVex" (6) + ")" (1).
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("SolteVex").append(')')
  }
}
