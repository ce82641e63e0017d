/*
 * Reads and writes Profile as a JSON object whose four keys are all required and non-null.
 * Adapters come from the Moshi instance once, at construction. The contacts adapter is built from
 * a parameterized List type, so each element goes through the Moshi adapter for Contact. birthDate
 * relies on whatever LocalDate adapter that Moshi instance provides. fromJson accepts keys in any
 * order and skips unknown ones, and toJson writes firstName, lastName, birthDate, then contacts.
 */
package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.LocalDate

class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
      "birthDate", "contacts")

  /**
   * This one adapter serves both firstName and lastName. The "firstName" label is only the field
   * name passed with the lookup and does not limit which field uses it.
   */
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "firstName")

  private val birthDateAdapter: JsonAdapter<LocalDate> =
    moshi.adapter(LocalDate::class.java, emptySet(), "birthDate")

  private val contactsAdapter: JsonAdapter<List<Contact>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Contact::class.java),
        emptySet(), "contacts")

  override fun fromJson(reader: JsonReader): Profile {
    var firstName: String? = null
    var lastName: String? = null
    var birthDate: LocalDate? = null
    var contacts: List<Contact>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An empty contacts array is accepted and yields an empty list; only a JSON null or an
      // absent key fails. A second firstName key replaces the first.
      when (reader.selectName(options)) {
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)
        2 -> birthDate = birthDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDate",
            "birthDate", reader)
        3 -> contacts = contactsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contacts",
            "contacts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so when both names are missing the error names firstName.
    return Profile(
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthDate", reader),
        contacts = contacts ?: throw Util.missingProperty("contacts", "contacts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Profile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("birthDate")
    birthDateAdapter.toJson(writer, value_.birthDate)
    writer.name("contacts")
    contactsAdapter.toJson(writer, value_.contacts)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Profile").append(')')
  }
}
