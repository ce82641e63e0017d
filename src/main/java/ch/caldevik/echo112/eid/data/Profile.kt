/*
 * Personal record with no nullable fields, so ProfileJsonAdapter requires all four keys.
 */
package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class Profile(
  val firstName: String,
  val lastName: String,
  val birthDate: LocalDate,
  val contacts: List<Contact>
)
