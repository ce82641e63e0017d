/*
 * Maps AdditionalData to a JSON object with three boolean keys and one integer key, all required.
 * fromJson fills a nullable local per key as the keys arrive and rejects explicit nulls
 * immediately. After the closing brace it raises missingProperty for the first absent key in
 * declaration order. toJson writes the four keys in that same fixed order, with one boolean
 * adapter shared by the three flags.
 */
package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdditionalDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdditionalData>() {
  /**
   * Positions 0 to 3 must match the when branches below; reordering the names here without the
   * branches would route values to the wrong fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("onboardingPassed", "hasSolteVex", "hasBeaconsEnabled", "hasBrirerel")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "onboardingPassed")

  /**
   * hasBrirerel must be a JSON number. A true or false value fails here, not as a Boolean.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "hasBrirerel")

  override fun fromJson(reader: JsonReader): AdditionalData {
    var onboardingPassed: Boolean? = null
    var hasSolteVex: Boolean? = null
    var hasBeaconsEnabled: Boolean? = null
    var hasBrirerel: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> onboardingPassed = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("onboardingPassed", "onboardingPassed", reader)
        1 -> hasSolteVex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasSolteVex",
            "hasSolteVex", reader)
        2 -> hasBeaconsEnabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hasBeaconsEnabled", "hasBeaconsEnabled", reader)
        // A number outside the Int range, like 3000000000, or a fraction like 1.5, fails in
        // intAdapter rather than being clamped or truncated.
        3 -> hasBrirerel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasBrirerel",
            "hasBrirerel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in constructor argument order, so with both onboardingPassed and
    // hasBrirerel absent the error names onboardingPassed.
    return AdditionalData(
        onboardingPassed = onboardingPassed ?:
            throw Util.missingProperty("onboardingPassed", "onboardingPassed", reader),
        hasSolteVex = hasSolteVex ?: throw Util.missingProperty("hasSolteVex", "hasSolteVex", reader),
        hasBeaconsEnabled = hasBeaconsEnabled ?: throw Util.missingProperty("hasBeaconsEnabled",
            "hasBeaconsEnabled", reader),
        hasBrirerel = hasBrirerel ?: throw Util.missingProperty("hasBrirerel", "hasBrirerel",
            reader)
    )
  }

  /**
   * No key is ever omitted: a false flag or a hasBrirerel of 0 is written like any other value.
   */
  override fun toJson(writer: JsonWriter, value_: AdditionalData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("onboardingPassed")
    booleanAdapter.toJson(writer, value_.onboardingPassed)
    writer.name("hasSolteVex")
    booleanAdapter.toJson(writer, value_.hasSolteVex)
    writer.name("hasBeaconsEnabled")
    booleanAdapter.toJson(writer, value_.hasBeaconsEnabled)
    writer.name("hasBrirerel")
    intAdapter.toJson(writer, value_.hasBrirerel)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AdditionalData)"
}
