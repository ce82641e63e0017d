package app.migration

/**
 * The result extras of the legacy medical-ID app's migration activity.
 */
class ImportExtras private constructor() {
    val firstNameKey = "firstName"
    val lastNameKey = "lastName"
    /** Epoch milliseconds. */
    val birthDateKey = "birthDate"
    /** A [ch.caldevik.echo112.eid.data.BloodType] name, e.g. "A_PLUS". */
    val bloodTypeKey = "bloodType"
    val otherKey = "other"
    val contact1NameKey = "contact1Name"
    val contact1PhoneKey = "contact1Phone"
    /** A content Uri of the photo. */
    val photoKey = "photo"

    companion object {
        val instance = ImportExtras()
    }
}
