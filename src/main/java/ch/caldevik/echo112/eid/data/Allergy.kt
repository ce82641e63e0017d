/*
 * Lists the fixed allergy choices, each pairing a string resource ID for its displayed name with
 * an AllergyCategory for grouping; @Keep stops code shrinking from removing or renaming the
 * constants.
 */
package ch.caldevik.echo112.eid.data

import androidx.annotation.Keep
import ch.caldevik.echo112.R

/**
 * Mapping of enum values ↔ resource-string IDs
 */
@Keep
enum class Allergy(
    val displayNameId: Int,          // string resource
    val category: AllergyCategory    // grouping
) {
    /* --------------------------- placeholder ----------------------------- */
    NONE              (R.string.soltevex_none,           AllergyCategory.NONE),

    /* ---------------------------- Medication ----------------------------- */
    PENICILLIN        (R.string.soltevex_allergy_penicillin,        AllergyCategory.MEDICATION),
    OTHER_ANTIBIOTICS (R.string.soltevex_allergy_other_antibiotics, AllergyCategory.MEDICATION),
    ANTI_INFLAMMATORY (R.string.soltevex_allergy_anti_inflammatory, AllergyCategory.MEDICATION),
    ASPIRIN           (R.string.soltevex_allergy_aspirin,           AllergyCategory.MEDICATION),
    /**
     * Ordinals follow declaration order (NONE 0, PENICILLIN 1, so CONTRAST_MEDIUM is 5), so
     * inserting an entry above shifts every later ordinal, while valueOf lookups by name are
     * unaffected.
     */
    CONTRAST_MEDIUM   (R.string.soltevex_allergy_contrast_medium,   AllergyCategory.MEDICATION),
    MUSCLE_RELAXANT   (R.string.soltevex_allergy_muscle_relaxant,   AllergyCategory.MEDICATION),

    /* ------------------------------- Food -------------------------------- */
    PEANUTS           (R.string.soltevex_allergy_peanuts,           AllergyCategory.FOOD),
    /**
     * values() returns entries in declaration order, so the three FOOD entries come out together
     * at ordinals 7 to 9.
     */
    NUTS              (R.string.soltevex_allergy_nuts,              AllergyCategory.FOOD),
    SEAFOOD           (R.string.soltevex_allergy_seafood,           AllergyCategory.FOOD),

    /* ---------------------------- Insecticides --------------------------- */
    BEE               (R.string.soltevex_allergy_bee,               AllergyCategory.INSECTICIDE),
    /**
     * The OTHER entry below uses the general soltevex_other string rather than an allergy-specific
     * one, as NONE uses soltevex_none.
     */
    WASP              (R.string.soltevex_allergy_wasp,              AllergyCategory.INSECTICIDE),

    /* ---------------------------- Other -------------------------------- */
    OTHER             (R.string.soltevex_other,                     AllergyCategory.OTHER)
}
