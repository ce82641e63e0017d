/*
 * Converts EmergencyIdUsedFields to and from a flat JSON object of sixteen booleans, all handled
 * by one shared Boolean adapter. fromJson walks the object's keys and matches each against the
 * options table. It stores each value in a nullable local and skips keys it does not know. Once
 * the object is closed, it builds the result and throws for the first flag, in constructor order,
 * that never appeared. toJson writes every flag in one fixed order, so its output carries every
 * key fromJson requires. EmergencyIdStatsJsonAdapter reaches this class through Moshi when it
 * reads or writes usedFields.
 */
package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmergencyIdUsedFieldsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmergencyIdUsedFields>() {
    /**
     * Sixteen names sit at positions 0 to 15, and each position is the number of the matching when
     * branch in fromJson; for example, "organdonor" is 8, so the list and the branches must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ownerName",
        "ownerFirstName", "ownerDateOfBirth", "image", "bloodType", "allergies", "medication",
        "diseases", "organdonor", "other", "contactPersonName", "contactPersonPhone",
        "contactPerson2Name", "contactPerson2Phone", "contactPerson3Name", "contactPerson3Phone")

    /**
     * One adapter instance serves all sixteen flags, even though it is requested with the
     * ownerName field name.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "ownerName")

    /**
     * 43 is the exact result length: 21 for the prefix with its opening parenthesis, 21 for
     * EmergencyIdUsedFields and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("EmergencyIdUsedFields").append(')')
        }

    /**
     * Each local starts as null so that null can mean the key was absent, while a JSON false is
     * stored as false; a false default would hide a missing key.
     */
    override fun fromJson(reader: JsonReader): EmergencyIdUsedFields {
        var ownerName: Boolean? = null
        var ownerFirstName: Boolean? = null
        var ownerDateOfBirth: Boolean? = null
        var image: Boolean? = null
        var bloodType: Boolean? = null
        var allergies: Boolean? = null
        var medication: Boolean? = null
        var diseases: Boolean? = null
        var organdonor: Boolean? = null
        var other: Boolean? = null
        var contactPersonName: Boolean? = null
        var contactPersonPhone: Boolean? = null
        var contactPerson2Name: Boolean? = null
        var contactPerson2Phone: Boolean? = null
        var contactPerson3Name: Boolean? = null
        var contactPerson3Phone: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Matching is exact and case-sensitive, so "organDonor" is not option 8: it falls to
            // -1 and is skipped, which leaves organdonor null and makes the build below throw. A
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // A JSON null for a flag is rejected with an exception instead of being read as
                // false.
                0 -> ownerName = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ownerName", "ownerName", reader)

                1 -> ownerFirstName = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ownerFirstName", "ownerFirstName", reader)

                2 -> ownerDateOfBirth = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ownerDateOfBirth", "ownerDateOfBirth", reader)

                3 -> image = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
                    "image", reader)

                4 -> bloodType = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bloodType", "bloodType", reader)

                5 -> allergies = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "allergies", "allergies", reader)

                6 -> medication = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "medication", "medication", reader)

                7 -> diseases = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "diseases", "diseases", reader)

                8 -> organdonor = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "organdonor", "organdonor", reader)

                9 -> other = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("other",
                    "other", reader)

                10 -> contactPersonName = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contactPersonName", "contactPersonName", reader)

                11 -> contactPersonPhone = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contactPersonPhone", "contactPersonPhone", reader)

                12 -> contactPerson2Name = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contactPerson2Name", "contactPerson2Name", reader)

                13 -> contactPerson2Phone = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contactPerson2Phone", "contactPerson2Phone", reader)

                14 -> contactPerson3Name = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contactPerson3Name", "contactPerson3Name", reader)

                15 -> contactPerson3Phone = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contactPerson3Phone", "contactPerson3Phone", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also passes over a nested array or object under the unknown key,
                    // which keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before any missing-key check, so the reader is already
        // past this object when a missing-property exception is thrown.
        reader.endObject()
        // Arguments are checked in the order written, and the first absent flag throws; for
        // example, an object with every key except image and other reports image.
        return EmergencyIdUsedFields(
            ownerName = ownerName ?: throw Util.missingProperty("ownerName", "ownerName", reader),
            ownerFirstName = ownerFirstName ?: throw Util.missingProperty("ownerFirstName",
                "ownerFirstName", reader),
            ownerDateOfBirth = ownerDateOfBirth ?: throw Util.missingProperty("ownerDateOfBirth",
                "ownerDateOfBirth", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            bloodType = bloodType ?: throw Util.missingProperty("bloodType", "bloodType", reader),
            allergies = allergies ?: throw Util.missingProperty("allergies", "allergies", reader),
            medication = medication ?: throw Util.missingProperty("medication", "medication",
                reader),
            diseases = diseases ?: throw Util.missingProperty("diseases", "diseases", reader),
            organdonor = organdonor ?: throw Util.missingProperty("organdonor", "organdonor",
                reader),
            other = other ?: throw Util.missingProperty("other", "other", reader),
            contactPersonName = contactPersonName ?: throw Util.missingProperty("contactPersonName",
                "contactPersonName", reader),
            contactPersonPhone = contactPersonPhone ?: throw Util.missingProperty("contactPersonPhone",
                "contactPersonPhone", reader),
            contactPerson2Name = contactPerson2Name ?: throw Util.missingProperty("contactPerson2Name",
                "contactPerson2Name", reader),
            contactPerson2Phone = contactPerson2Phone ?: throw Util.missingProperty("contactPerson2Phone",
                "contactPerson2Phone", reader),
            contactPerson3Name = contactPerson3Name ?: throw Util.missingProperty("contactPerson3Name",
                "contactPerson3Name", reader),
            contactPerson3Phone = contactPerson3Phone ?: throw Util.missingProperty("contactPerson3Phone",
                "contactPerson3Phone", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: EmergencyIdUsedFields?) {
        // Null is refused rather than written as a JSON null; wrap the adapter with nullSafe()
        // wherever a null usedFields value must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the options-table order, one per constructor property, so every
        // written object holds all sixteen flags that fromJson requires.
        writer.beginObject()
        writer.name("ownerName")
        booleanAdapter.toJson(writer, value_.ownerName)
        writer.name("ownerFirstName")
        booleanAdapter.toJson(writer, value_.ownerFirstName)
        writer.name("ownerDateOfBirth")
        booleanAdapter.toJson(writer, value_.ownerDateOfBirth)
        writer.name("image")
        booleanAdapter.toJson(writer, value_.image)
        writer.name("bloodType")
        booleanAdapter.toJson(writer, value_.bloodType)
        writer.name("allergies")
        booleanAdapter.toJson(writer, value_.allergies)
        writer.name("medication")
        booleanAdapter.toJson(writer, value_.medication)
        writer.name("diseases")
        booleanAdapter.toJson(writer, value_.diseases)
        writer.name("organdonor")
        booleanAdapter.toJson(writer, value_.organdonor)
        writer.name("other")
        booleanAdapter.toJson(writer, value_.other)
        writer.name("contactPersonName")
        booleanAdapter.toJson(writer, value_.contactPersonName)
        writer.name("contactPersonPhone")
        booleanAdapter.toJson(writer, value_.contactPersonPhone)
        writer.name("contactPerson2Name")
        booleanAdapter.toJson(writer, value_.contactPerson2Name)
        writer.name("contactPerson2Phone")
        booleanAdapter.toJson(writer, value_.contactPerson2Phone)
        writer.name("contactPerson3Name")
        booleanAdapter.toJson(writer, value_.contactPerson3Name)
        writer.name("contactPerson3Phone")
        booleanAdapter.toJson(writer, value_.contactPerson3Phone)
        writer.endObject()
    }
}
