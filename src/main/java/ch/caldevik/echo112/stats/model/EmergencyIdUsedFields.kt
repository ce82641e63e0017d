/*
 * Holds sixteen Boolean flags, one per named field, and forms the usedFields part of
 * EmergencyIdStats. Its adapter requires every flag to be present in JSON, so none has a default.
 */
package ch.caldevik.echo112.stats.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmergencyIdUsedFields(
    val ownerName: Boolean,
    val ownerFirstName: Boolean,
    val ownerDateOfBirth: Boolean,
    val image: Boolean,
    val bloodType: Boolean,
    val allergies: Boolean,
    val medication: Boolean,
    val diseases: Boolean,
    val organdonor: Boolean,
    val other: Boolean,
    val contactPersonName: Boolean,
    val contactPersonPhone: Boolean,
    val contactPerson2Name: Boolean,
    val contactPerson2Phone: Boolean,
    val contactPerson3Name: Boolean,
    val contactPerson3Phone: Boolean
)
