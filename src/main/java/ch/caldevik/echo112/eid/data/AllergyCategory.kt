package ch.caldevik.echo112.eid.data

/**
 * The group an [Allergy] belongs to.
 */
enum class AllergyCategory { NONE, MEDICATION, FOOD, INSECTICIDE, OTHER }
