/*
 * Medical data model read and written by HealthJsonAdapter; only isOrganDonor and other may be
 * null or absent.
 */
package ch.caldevik.echo112.eid.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Health(
  val allergies: Map<Allergy, AllergySeverity>,
  val medications: Set<Medication>,
  val medicalConditions: Set<Disease>,
  val bloodType: BloodType,
  val isOrganDonor: Boolean?,
  val other: String?
)
