/*
 * Enumerates the blood types a Health record holds, each with a display string resource. bloodType
 * is non-null, so UNKNOWN is the value used when the type is not known.
 */
package ch.caldevik.echo112.eid.data

import androidx.annotation.Keep
import androidx.annotation.StringRes
import ch.caldevik.echo112.R

@Keep
enum class BloodType(@StringRes val displayNameId: Int) {
    A_MINUS(R.string.blood_type_a_minus),
    A_PLUS(R.string.blood_type_a_plus),
    B_MINUS(R.string.blood_type_b_minus),
    B_PLUS(R.string.blood_type_b_plus),
    AB_MINUS(R.string.blood_type_ab_minus),
    AB_PLUS(R.string.blood_type_ab_plus),
    O_MINUS(R.string.blood_type_o_minus),
    O_PLUS(R.string.blood_type_o_plus),
    UNKNOWN(R.string.unknown),
}
