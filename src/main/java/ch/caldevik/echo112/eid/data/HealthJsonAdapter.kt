/*
 * Reads and writes Health as a JSON object with six keys. Each field's adapter is looked up from
 * the Moshi instance once, in the constructor, and reused in both directions. The collection and
 * map adapters are built from parameterized types so their element types survive erasure. fromJson
 * gathers values into nullable locals, and only after endObject checks that the four required ones
 * arrived. toJson writes all six keys in declaration order.
 */
package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HealthJsonAdapter(moshi: Moshi) : JsonAdapter<Health>() {
  private val options: JsonReader.Options = JsonReader.Options.of("allergies", "medications",
      "medicalConditions", "bloodType", "isOrganDonor", "other")

  private val allergiesAdapter: JsonAdapter<Map<Allergy, AllergySeverity>> =
    moshi.adapter(Types.newParameterizedType(Map::class.java, Allergy::class.java,
        AllergySeverity::class.java), emptySet(), "allergies")

  private val medicationsAdapter: JsonAdapter<Set<Medication>> =
    moshi.adapter(Types.newParameterizedType(Set::class.java, Medication::class.java),
        emptySet(), "medications")

  private val medicalConditionsAdapter: JsonAdapter<Set<Disease>> =
    moshi.adapter(Types.newParameterizedType(Set::class.java, Disease::class.java),
        emptySet(), "medicalConditions")

  private val bloodTypeAdapter: JsonAdapter<BloodType> =
    moshi.adapter(BloodType::class.java, emptySet(), "bloodType")

  /**
   * javaObjectType asks for the boxed Boolean adapter, so a JSON null yields null instead of
   * failing as the primitive boolean adapter would.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isOrganDonor")

  private val stringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "other")

  override fun fromJson(reader: JsonReader): Health {
    var allergies: Map<Allergy, AllergySeverity>? = null
    var medications: Set<Medication>? = null
    var medicalConditions: Set<Disease>? = null
    var bloodType: BloodType? = null
    var isOrganDonor: Boolean? = null
    var other: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The branch indices must match the order of names in options, from 0 for allergies to 5 for
      // other. For example, {"bloodType":"O_PLUS","x":1} lands on 3, then on -1, which skips both
      // the key and its value.
      when (reader.selectName(options)) {
        0 -> allergies = allergiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allergies",
            "allergies", reader)
        1 -> medications = medicationsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("medications", "medications", reader)
        2 -> medicalConditions = medicalConditionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("medicalConditions", "medicalConditions", reader)
        3 -> bloodType = bloodTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bloodType",
            "bloodType", reader)
        // Unlike the four required fields, an explicit null here is accepted and leaves the local
        // null, just as an absent key does.
        4 -> isOrganDonor = booleanAdapter.fromJson(reader)
        5 -> other = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked only after the whole object is consumed, and in this argument
    // order. An object missing both allergies and bloodType therefore reports allergies.
    return Health(
        allergies = allergies ?: throw Util.missingProperty("allergies", "allergies", reader),
        medications = medications ?: throw Util.missingProperty("medications", "medications",
            reader),
        medicalConditions = medicalConditions ?:
            throw Util.missingProperty("medicalConditions", "medicalConditions", reader),
        bloodType = bloodType ?: throw Util.missingProperty("bloodType", "bloodType", reader),
        isOrganDonor = isOrganDonor,
        other = other
    )
  }

  override fun toJson(writer: JsonWriter, value_: Health?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allergies")
    allergiesAdapter.toJson(writer, value_.allergies)
    writer.name("medications")
    medicationsAdapter.toJson(writer, value_.medications)
    writer.name("medicalConditions")
    medicalConditionsAdapter.toJson(writer, value_.medicalConditions)
    writer.name("bloodType")
    bloodTypeAdapter.toJson(writer, value_.bloodType)
    writer.name("isOrganDonor")
    // When isOrganDonor or other is null, the writer's serializeNulls setting decides whether the
    // key is emitted with null or dropped.
    booleanAdapter.toJson(writer, value_.isOrganDonor)
    writer.name("other")
    stringAdapter.toJson(writer, value_.other)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Health").append(')')
  }
}
