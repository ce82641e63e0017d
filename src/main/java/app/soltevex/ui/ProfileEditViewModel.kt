/*
 * Copies the stored medical ID into one LiveData per field, with plain vars for the contacts. When
 * nothing is stored it falls back to empty text, an unknown blood type, empty collections or null.
 * Setters replace whole values, formValid follows both names and the birth date, and save() builds
 * a new record from the current values and writes it to the store. The photo lives in a file the
 * store owns.
 */
package app.soltevex.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.emergency.AppPrefs
import app.vaccination.SolteVexStore
import ch.caldevik.echo112.eid.data.Allergy
import ch.caldevik.echo112.eid.data.AllergySeverity
import ch.caldevik.echo112.eid.data.BloodType
import ch.caldevik.echo112.eid.data.Contact
import ch.caldevik.echo112.eid.data.Disease
import ch.caldevik.echo112.eid.data.Health
import ch.caldevik.echo112.eid.data.Medication
import ch.caldevik.echo112.eid.data.Profile
import ch.caldevik.echo112.eid.data.SolteVex
import java.io.File
import java.time.LocalDate

/**
 * The medical ID being edited, starting from the stored one. The editor and its choosers share it.
 */
class ProfileEditViewModel(application: Application) : AndroidViewModel(application) {

    private val store = SolteVexStore.getInstance(application)
    private val stored = store.solteVex

    val firstName = MutableLiveData(stored?.profile?.firstName ?: "")
    val lastName = MutableLiveData(stored?.profile?.lastName ?: "")
    val notes = MutableLiveData(stored?.health?.other ?: "")
    val birthDate = MutableLiveData<LocalDate?>(stored?.profile?.birthDate)
    val bloodType = MutableLiveData(stored?.health?.bloodType ?: BloodType.UNKNOWN)
    /**
     * The copies keep the stored order and let the editor change these maps and sets without
     * altering the stored record's collections.
     */
    val allergies = MutableLiveData<MutableMap<Allergy, AllergySeverity>>(LinkedHashMap(stored?.health?.allergies.orEmpty()))
    val medications = MutableLiveData<MutableSet<Medication>>(LinkedHashSet(stored?.health?.medications.orEmpty()))
    val medicalConditions = MutableLiveData<MutableSet<Disease>>(LinkedHashSet(stored?.health?.medicalConditions.orEmpty()))
    val organDonor = MutableLiveData<Boolean?>(stored?.health?.isOrganDonor)

    /**
     * Contacts fill the three slots by position; a fourth or later stored contact is not loaded,
     * and an absent one leaves both fields empty.
     */
    private val storedContacts = stored?.profile?.contacts.orEmpty()
    var contact1Name = storedContacts.getOrNull(0)?.name ?: ""
    var contact1Phone = storedContacts.getOrNull(0)?.phone ?: ""
    var contact2Name = storedContacts.getOrNull(1)?.name ?: ""
    var contact2Phone = storedContacts.getOrNull(1)?.phone ?: ""
    var contact3Name = storedContacts.getOrNull(2)?.name ?: ""
    var contact3Phone = storedContacts.getOrNull(2)?.phone ?: ""

    /** Saveable once both names and the birth date are given. */
    val formValid: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Recomputed from all three values whenever any one of them changes; e.g. firstName "Ana"
        // with lastName " " gives false, since a blank name counts as missing.
        val check = { _: Any? ->
            value = !firstName.value.isNullOrBlank() && !lastName.value.isNullOrBlank() && birthDate.value != null
        }
        addSource(firstName, check)
        addSource(lastName, check)
        addSource(birthDate, check)
    }

    /** The country the medical ID is kept for. */
    val solteVex: String
        get() = AppPrefs.getCountry(getApplication())

    val photoFile: File
        get() = store.photoFile

    /**
     * Decoded from disk on every read, so a picture newly written to photoFile shows up; null
     * while the file is absent.
     */
    val photo: Bitmap?
        get() = if (photoFile.exists()) BitmapFactory.decodeFile(photoFile.path) else null

    fun setBirthDate(date: LocalDate) {
        birthDate.value = date
    }

    fun setBloodType(type: BloodType) {
        bloodType.value = type
    }

    fun updateAllergies(allergies: MutableMap<Allergy, AllergySeverity>) {
        this.allergies.value = allergies
    }

    fun updateMedications(medications: MutableSet<Medication>) {
        this.medications.value = medications
    }

    fun updateMedicalConditions(conditions: MutableSet<Disease>) {
        medicalConditions.value = conditions
    }

    fun setOrganDonor(organDonor: Boolean?) {
        this.organDonor.value = organDonor
    }

    fun clearPhoto() {
        photoFile.delete()
    }

    fun save() {
        // A slot is kept when its name or its phone is non-blank, e.g. ("", "079") stays and (" ",
        // "") is dropped. The kept slots close up, so a lone third contact is saved as the first.
        val contacts = listOf(contact1Name to contact1Phone, contact2Name to contact2Phone, contact3Name to contact3Phone)
            .filter { it.first.isNotBlank() || it.second.isNotBlank() }
            .map { Contact(it.first, it.second) }
        // The !! reads need formValid to be true first. The collections and the blood type start
        // non-null, and their setters only take non-null values.
        store.solteVex = SolteVex(
            solteVex,
            Profile(firstName.value!!, lastName.value!!, birthDate.value!!, contacts),
            Health(allergies.value!!, medications.value!!, medicalConditions.value!!, bloodType.value!!, organDonor.value, notes.value)
        )
    }

    /** Deletes the stored medical ID and its photo. */
    fun discard() {
        store.solteVex = null
    }
}
