/*
 * Exercises the medical ID editor under Robolectric: filling and saving a new ID, blocking an
 * invalid one, cancelling and deleting, importing from the legacy app through an activity result,
 * and the screen that shows the stored ID and opens the editor. Each test builds a fresh activity,
 * and open swaps a new editor into the main container and rebinds form to its views. choose drives
 * the chooser dialogs by their visible label text, and results are checked against the store,
 * which is fetched anew for the current activity.
 */
package app.soltevex.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.binding.FormScreenBinding
import app.vaccination.SolteVexStore
import base.BaseActivity
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class MedicalIdFragmentTest {

    private lateinit var activity: BaseActivity
    private lateinit var form: FormScreenBinding
    /**
     * This is a getter, so each access fetches the store for the current test's activity.
     */
    private val store get() = SolteVexStore.getInstance(activity)

    /**
     * This is the ID that the form steps in the first test must produce and that the other tests
     * store.
     */
    private val anna = SolteVex("CH",
        Profile("Anna", "Muster", LocalDate.of(1985, 3, 14), listOf(Contact("Ben", "0791112233"))),
        Health(mapOf(Allergy.PENICILLIN to AllergySeverity.ANAPHYLAXIS), setOf(Medication.BETA_BLOCKERS),
            setOf(Disease.ASTHMA), BloodType.A_PLUS, true, "Pollen"))

    @Before
    fun setUp() {
        // The library keeps the first test's Application in its default view-model factory.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.a_activity_main)
    }

    private fun open(action: Int) {
        val fragment = MedicalIdFragment.newInstance(action)
        activity.supportFragmentManager.beginTransaction().replace(R.id.a_content, fragment).commitNow()
        // Rebinding after every open keeps form on the new fragment's views rather than on
        // detached ones.
        form = FormScreenBinding.bind(fragment.requireView())
    }

    /**
     * Runs the main looper's queued tasks, so dialog and click work finishes before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches depth first for the first shown TextView whose text equals the label exactly;
     * returns null when there is none.
     */
    private fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Opens the chooser on [row], taps the rows (or reaction buttons) labelled [labels], closes it. */
    private fun choose(row: View, vararg labels: Int) {
        row.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        for (label in labels) {
            val view = findText(dialog.window!!.decorView, activity.getString(label))!!
            // A radio button takes the click itself; any other label is clicked through its parent
            // view.
            if (view is RadioButton) view.performClick() else (view.parent as View).performClick()
            idle()
        }
        // The double bang fails the test if the dialog has no done button.
        dialog.findViewById<View>(R.id.choice_done)!!.performClick()
        idle()
    }

    @Test
    fun filledFormIsSavedAndShownAgain() {
        open(1)
        form.fifthInput.setText("Anna")
        form.sixthInput.setText("Muster")
        form.ninthInput.setText("Pollen")
        form.itemOne.emergencycontactNameEditText.setText("Ben")
        form.itemOne.emergencycontactPhoneEditText.setText("0791112233")
        form.secondInput.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months count from 0, so 2 is March: the date becomes 14 March 1985,
            // matching the fixture and the "14. March 1985" text checked later.
            updateDate(1985, 2, 14)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        choose(form.thirdInput, R.string.blood_type_a_plus)
        // Allergy and severity are picked in one dialog and shown on two lines.
        choose(form.firstInput, R.string.soltevex_allergy_penicillin, R.string.allergy_severity_anaphylaxie)
        choose(form.seventhInput, R.string.medication_beta_blocker)
        choose(form.fourthInput, R.string.medical_condition_asthma)
        choose(form.eighthInput, R.string.choice_question_yes)
        assertEquals("A+", form.thirdInput.text.toString())
        assertEquals("Penicillin\nAnaphylaxis", form.firstInput.text.toString())
        assertEquals("Beta blockers", form.seventhInput.text.toString())
        assertEquals("Asthma", form.fourthInput.text.toString())
        assertEquals(activity.getString(R.string.organ_donation_yes), form.eighthInput.text.toString())

        // Tapping the header text saves, and the stored ID must equal the fixture.
        form.headerText.performClick()
        assertEquals(anna, store.solteVex)

        open(3)
        assertEquals("Anna", form.fifthInput.text.toString())
        assertEquals("14. March 1985", form.secondInput.text.toString())
        assertEquals("Penicillin\nAnaphylaxis", form.firstInput.text.toString())
        assertEquals("0791112233", form.itemOne.emergencycontactPhoneEditText.text.toString())
        // When the editor is reopened on a stored ID, the secondary button is shown; the next test
        // uses it to delete.
        assertEquals(View.VISIBLE, form.secondaryButton.visibility)
    }

    @Test
    fun invalidFormCannotBeSavedCancelKeepsTheIdAndDeleteRemovesIt() {
        store.solteVex = anna
        open(3)
        // A first name made only of a space makes the form invalid, so both the header and the
        // primary button are disabled.
        form.fifthInput.setText(" ")
        assertFalse(form.headerText.isEnabled)
        assertFalse(form.primaryButton.isEnabled)
        (0 until form.toolbar.childCount).map { form.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertEquals(anna, store.solteVex)

        open(3)
        form.secondaryButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(store.hasSolteVex())
    }

    @Test
    fun legacyAppResultFillsTheFormAndKeepsItsPhoto() {
        val photo = File(activity.cacheDir, "legacy.png")
        // Writes a 40 by 40 PNG to the cache directory; its width and file length identify it
        // after the import.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Installing the legacy package makes the editor start that app's migration activity for a
        // result.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "ch.caldevik.medicalid" })
        val keys = app.migration.ImportExtras.instance
        // A result without a birth date leaves the field empty
        open(2)
        // Taking the started request consumes it, so the second open's request is the next one.
        val first = shadowOf(activity).nextStartedActivityForResult
        // Feeds back a result that carries only a first name.
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK, Intent().putExtra(keys.firstNameKey, "Ben"))
        idle()
        assertEquals("Ben", form.fifthInput.text.toString())
        assertEquals("", form.secondInput.text.toString())

        open(2)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("ch.caldevik.medicalid.MigrationActivity", started.intent.component!!.className)
        val result = Intent()
            .putExtra(keys.firstNameKey, "Anna").putExtra(keys.lastNameKey, "Muster").putExtra(keys.bloodTypeKey, "O_MINUS")
            .putExtra(keys.birthDateKey, LocalDate.of(1985, 3, 14).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
            .putExtra(keys.otherKey, "Pollen").putExtra(keys.contact1NameKey, "Ben").putExtra(keys.contact1PhoneKey, "0791112233")
            .putExtra(keys.photoKey, Uri.fromFile(photo))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        idle()
        assertEquals("Anna", form.fifthInput.text.toString())
        assertEquals("Muster", form.sixthInput.text.toString())
        assertEquals(activity.getString(R.string.blood_type_o_minus), form.thirdInput.text.toString())
        assertEquals("14. March 1985", form.secondInput.text.toString())
        assertEquals("Pollen", form.ninthInput.text.toString())
        assertEquals("Ben", form.itemOne.emergencycontactNameEditText.text.toString())
        assertEquals("0791112233", form.itemOne.emergencycontactPhoneEditText.text.toString())
        // The imported photo is shown at its own width of 40.
        assertEquals(40, (form.footerIcon.drawable as BitmapDrawable).bitmap.width)
        form.headerText.performClick()
        // A length equal to the source file's shows that the store's photo file holds the imported
        // image.
        assertEquals(photo.length(), store.photoFile.length())
    }

    @Test
    fun medicalIdScreenShowsTheStoredIdAndOpensItsEditor() {
        store.solteVex = anna
        val screen = SolteVexFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(R.id.a_content, screen).commitNow()
        // The stored ID's text starts with the full name on its own line.
        assertTrue(screen.findTextView(R.id.soltevex_text).text.startsWith("Anna Muster\n"))
        screen.findView<View>(R.id.soltevex_edit).performClick()
        val editor = activity.supportFragmentManager.findFragmentById(R.id.a_content) as MedicalIdFragment
        // The edit button replaces the screen with the editor, opened with 3 under the "action"
        // argument.
        assertEquals(3, editor.requireArguments().getInt("action"))
    }
}
