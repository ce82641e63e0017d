/*
 * Enumerates the conditions that fill Health.medicalConditions, each paired with a display string
 * resource. Under Moshi's built-in enum adapter the constant names are the JSON form, so renaming
 * one stops JSON carrying the old name from parsing. @Keep holds the names in shrunk builds. NONE
 * and OTHER are ordinary members, and HealthJsonAdapter accepts NONE alongside other conditions in
 * one set.
 */
package ch.caldevik.echo112.eid.data

import androidx.annotation.Keep
import androidx.annotation.StringRes
import ch.caldevik.echo112.R

@Keep
enum class Disease(@StringRes val displayNameId: Int) {
    NONE(R.string.medical_condition_none),
    ASTHMA(R.string.medical_condition_asthma),
    COPD(R.string.medical_condition_copd),
    CORONARY_HEART_DISEASE(R.string.medical_condition_coronary_heart_disease),
    HEART_FAILURE(R.string.medical_condition_heart_failure),
    HEART_RHYTHM_DISORDERS(R.string.medical_condition_heart_rhythm_disorders),
    PERIPHERAL_ARTERY_DISEASE(R.string.medical_condition_peripheral_artery_disease),
    ABDOMINAL_AORTIC_ANEURYSM(R.string.medical_condition_abdominal_aortic_aneurysm),
    ARTIFICIAL_HEART_VALVES(R.string.medical_condition_artificial_heart_valves),
    COAGULATION_DISORDER(R.string.medical_condition_coagulation_disorder),
    SEIZURE_DISORDERS(R.string.medical_condition_seizure_disorder),
    RENAL_DISEASE_DIALYSIS(R.string.medical_condition_renal_disease_dialysis),
    LIVER_DISEASE(R.string.medical_condition_liver_disease),
    INFECTIOUS_DISEASE(R.string.medical_condition_infectious_disease),
    PACEMAKER_GARVEDEX(R.string.medical_condition_pacemaker_garvedex),
    OTHER(R.string.other)
}
