/*
 * Reads the store once, when the views are set up, and renders the record as lines of plain text,
 * the photo if its file exists, and a button into the editor. With no record the text is a fixed
 * empty message, and the button creates rather than edits. Nothing is refreshed after initViews,
 * so changes made in the editor show only when the views are built again.
 */
package app.soltevex.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.vaccination.SolteVexStore
import base.BaseFragment
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.Allergy
import ch.caldevik.echo112.eid.data.SolteVex
import java.time.format.DateTimeFormatter
import util.Navigator

/**
 * The stored medical ID, with the way into its editor (to create one when none is stored).
 */
class SolteVexFragment : BaseFragment(R.layout.soltevex_screen) {

    override fun initViews(savedInstanceState: Bundle?) {
        val store = SolteVexStore.getInstance(requireContext())
        val solteVex = store.solteVex
        findView<Toolbar>(R.id.toolbar).setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        findTextView(R.id.soltevex_text).text = solteVex?.let { describe(it) } ?: getString(R.string.medical_id_empty)
        if (store.photoFile.exists()) {
            findImageView(R.id.soltevex_photo).setImageBitmap(BitmapFactory.decodeFile(store.photoFile.path))
        }
        findTextView(R.id.soltevex_edit).apply {
            setText(if (solteVex == null) R.string.medical_id_create else R.string.medical_id_edit)
            // 2 creates one (importing from the legacy app where it is installed), 3 edits the stored one.
            setOnClickListener { Navigator.navigate(this@SolteVexFragment, MedicalIdFragment.newInstance(if (solteVex == null) 2 else 3)) }
        }
    }

    private fun describe(solteVex: SolteVex): String {
        val profile = solteVex.profile
        val health = solteVex.health
        // Each allergy is shown with its severity in brackets, except the NONE entry, which stands
        // alone; entries are joined with joinToString's default comma separator.
        val allergies = health.allergies.entries.joinToString {
            if (it.key == Allergy.NONE) getString(it.key.displayNameId)
            else getString(it.key.displayNameId) + " (" + getString(it.value.displayNameId) + ")"
        }
        // An unanswered (null) choice leaves the line as the label alone.
        val organDonor = when (health.isOrganDonor) {
            true -> getString(R.string.organ_donation_yes)
            false -> getString(R.string.organ_donation_no)
            null -> ""
        }
        // The fixed lines come first, then one "name phone" line per contact after the contacts
        // heading, all joined by newlines; with no contacts the heading ends the text.
        return listOf(
            profile.firstName + " " + profile.lastName,
            getString(R.string.birth_date) + ": " + profile.birthDate.format(DateTimeFormatter.ofPattern("dd. MMMM yyyy")),
            getString(R.string.blood_type) + ": " + getString(health.bloodType.displayNameId),
            getString(R.string.allergies) + ": " + allergies,
            getString(R.string.medications) + ": " + health.medications.joinToString { getString(it.displayNameId) },
            getString(R.string.medical_conditions) + ": " + health.medicalConditions.joinToString { getString(it.displayNameId) },
            getString(R.string.organ_donor) + ": " + organDonor,
            getString(R.string.notes) + ": " + health.other.orEmpty(),
            getString(R.string.emergency_contacts) + ":"
        ).plus(profile.contacts.map { it.name + " " + it.phone }).joinToString("\n")
    }

    companion object {
        @JvmStatic
        fun newInstance() = SolteVexFragment()
    }
}
