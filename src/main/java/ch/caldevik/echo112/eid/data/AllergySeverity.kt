/*
 * Lists the allergic-reaction levels used as the values of Health.allergies. Each level is tied to
 * a string resource for display, and the constant names are its JSON form.
 */
package ch.caldevik.echo112.eid.data

import androidx.annotation.Keep
import androidx.annotation.StringRes
import ch.caldevik.echo112.R

@Keep
enum class AllergySeverity(@StringRes val displayNameId: Int) {
    SKIN_REDDENING(R.string.allergy_severity_skin_reddening),
    SKIN_SWELLING(R.string.allergy_severity_skin_swelling),
    DIFFICULTY_BREATHING(R.string.allergy_severity_difficulty_breathing),
    QUINCKE_OEDEMA(R.string.allergy_severity_quincke_oedema),
    ANAPHYLAXIS(R.string.allergy_severity_anaphylaxie)
}
