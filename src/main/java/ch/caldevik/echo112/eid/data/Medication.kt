/*
 * Enumerates the medication classes stored in Health.medications, each with a display string
 * resource. NONE uses the same resource as Disease.NONE, and two constants take resources under
 * the medical_condition prefix. Under Moshi's built-in enum adapter the constant names double as
 * the JSON form, so renaming one breaks reading JSON that used the old name.
 */
package ch.caldevik.echo112.eid.data

import androidx.annotation.Keep
import androidx.annotation.StringRes
import ch.caldevik.echo112.R

@Keep
enum class Medication(@StringRes val displayNameId: Int) {
    NONE(R.string.medical_condition_none),
    ANTIHYPERTENSIVES(R.string.medication_antihypertensives),
    BETA_BLOCKERS(R.string.medication_beta_blocker),
    NITRO_DERIVATIVES(R.string.medication_nitro_derivatives),
    ANTIARRHYTHMICS(R.string.medication_antiarrythmic),
    ANTICOAGULANTS(R.string.medication_anticoagulants),
    ANTIDEPRESSANTS(R.string.medication_antidepressants),
    NEUROLEPTICS(R.string.medication_neuroleptics),
    ANTIEPILEPTICS(R.string.medication_antiepileptic),
    INSULIN_TYPE_ANTIDIABETIC_DRUGS(R.string.medication_insulin_type_antidiabetic_drugs),
    ORAL_ANTIDIABETIC_DRUGS(R.string.medical_condition_oral_antidiabetic_drugs),
    CORTICOIDS(R.string.medication_corticoids),
    IMMUNOSUPPRESSANTS(R.string.medication_immunosuppressants),
    ANTI_INFLAMMATORIES(R.string.medication_anti_inflammatories),
    OPIATES(R.string.medical_condition_opiates),
    OTHER(R.string.other)
}
