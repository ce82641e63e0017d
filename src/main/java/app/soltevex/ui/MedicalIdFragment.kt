/*
 * Edits a medical profile and saves it through ProfileEditViewModel. Free-text fields write each
 * edit into the view model, while picker fields open child fragments and are redrawn by LiveData
 * observers when their values change. A new photo is captured (request 83), stored in imageFile,
 * cropped in place with UCrop (request 85), and then copied into the view model's photoFile. With
 * action 2, an external migration activity is launched (request 726), and its result extras fill
 * the form. The "action" argument is read again in saveAndExit, and action 3 swaps the bottom save
 * button for a discard button.
 */
package app.soltevex.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.FormScreenBinding
import ch.caldevik.echo112.R
import ch.caldevik.echo112.eid.data.Allergy
import ch.caldevik.echo112.eid.data.AllergySeverity
import ch.caldevik.echo112.eid.data.BloodType
import ch.caldevik.echo112.eid.data.Disease
import ch.caldevik.echo112.eid.data.Medication
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.yalantis.ucrop.UCrop
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.reflect.KMutableProperty0
import app.migration.ImportExtras
import app.migration.LocationPermissions
import base.BaseFragment
import app.session.SessionStoreFactory
import app.media.FileCopier
import app.media.PhotoHelper
import ui.choice.AllergyFragment
import ui.choice.ConditionFragment
import ui.choice.DiseaseFragment
import ui.choice.MedicationFragment
import ui.choice.YesNoFragment

class MedicalIdFragment : BaseFragment(R.layout.form_screen) {

    private lateinit var binding: FormScreenBinding

    /**
     * Scoped to this fragment, so the form state lasts as long as the fragment does. The discard
     * and save paths both go through this instance.
     */
    private val profileViewModel: ProfileEditViewModel by viewModels()
    /**
     * Scoped to the activity, so the welcome-dialog flag set in saveAndExit outlives this fragment
     * once it is popped.
     */
    private val settingsViewModel: HomeViewModel by activityViewModels()

    companion object {
        private val TAG = MedicalIdFragment::class.java.canonicalName

        @JvmStatic
        fun newInstance(action: Int): MedicalIdFragment {
            val fragment = MedicalIdFragment()
            val bundle = fragment.arguments ?: Bundle()
            bundle.putInt("action", action)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A missing key makes requireNotNull throw IllegalArgumentException. A value that is not
        // an Int makes the cast throw ClassCastException.
        val action = arguments?.get("action")
        requireNotNull(action) {"Argument '${"action"}' not found"}
        val actionInt: Int = action as Int

        binding = FormScreenBinding.bind(view)

        // cancel button
        binding.toolbar.setNavigationOnClickListener {
            // Pops only the top entry without saving, so edits reach storage only through
            // saveAndExit.
            parentFragmentManager.popBackStack()
        }

        // apply the light typeface to all text input layouts
        binding.root.apply {
            findViews<TextInputLayout>().applyTypeface()
        }

        // bind first name field
        binding.fifthInput.setText(profileViewModel.firstName.value)
        // The text is set before the watcher is attached, so filling in the initial value does not
        // write back into the view model. Every later keystroke replaces firstName with the whole
        // current text.
        binding.fifthInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                profileViewModel.firstName.value = s.toString()
            }
        })

        // bind footer card and header cards (for profile photo)
        binding.footerCard.setOnClickListener {
            showPhotoMenu(it)
        }
        binding.headerCard.setOnClickListener {
            showPhotoMenu(it)
        }

        // update with existing profile photo
        updatePhoto()

        // bind last name field
        binding.sixthInput.setText(profileViewModel.lastName.value)
        binding.sixthInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                profileViewModel.lastName.value = s.toString()
            }
        })

        // date picker for birth date input and callback
        binding.secondInput.setOnClickListener {
            showBirthDatePicker()
        }
        // Redraws on every change, whether it comes from the date picker or from imported extras.
        profileViewModel.birthDate.observe(viewLifecycleOwner) {
            showBirthDate(it)
        }

        // Blood type item and callback
        binding.thirdInput.setOnClickListener {
            openBloodTypeScreen()
        }
        profileViewModel.bloodType.observe(viewLifecycleOwner) {
            showBloodType(it)
        }

        // Allergies item and callback
        binding.firstInput.setOnClickListener {
            openAllergyScreen()
        }
        profileViewModel.allergies.observe(viewLifecycleOwner) {
            showAllergies(it)
        }

        // Medications item and callback
        binding.seventhInput.setOnClickListener {
            openMedicationScreen()
        }
        profileViewModel.medications.observe(viewLifecycleOwner) {
            showMedications(it)
        }

        // Organ Donation item and callback
        binding.eighthInput.setOnClickListener {
            openOrganDonationScreen()
        }
        profileViewModel.organDonor.observe(viewLifecycleOwner) {
            // The emitted value is ignored; showOrganDonation reads organDonor.value again itself.
            showOrganDonation()
        }

        // Disease item and callback
        binding.fourthInput.setOnClickListener {
            openDiseaseScreen()
        }
        profileViewModel.medicalConditions.observe(viewLifecycleOwner) {
            showDiseases(it)
        }

        // bind other to notes field
        binding.ninthInput.setText(profileViewModel.notes.value)
        binding.ninthInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                profileViewModel.notes.value = s.toString()
            }
        })

        // bind emergency contact fields
        binding.itemOne.emergencycontactNameEditText.bindEditText(profileViewModel::contact1Name)
        binding.itemOne.emergencycontactPhoneEditText.bindEditText(profileViewModel::contact1Phone)

        binding.itemTwo.emergencycontactNameEditText.bindEditText(profileViewModel::contact2Name)
        binding.itemTwo.emergencycontactPhoneEditText.bindEditText(profileViewModel::contact2Phone)

        binding.itemThree.emergencycontactNameEditText.bindEditText(profileViewModel::contact3Name)
        binding.itemThree.emergencycontactPhoneEditText.bindEditText(profileViewModel::contact3Phone)

        // save button
        binding.headerText.setOnClickListener {
            saveAndExit()
        }

        // setup Bottom bar
        binding.primaryButton.apply {
            // takeIf returns null when action is 3, so the elvis operator picks GONE. With action
            // 3 this button is hidden and the discard button is shown; with any other action it is
            // the reverse.
            visibility = View.VISIBLE.takeIf { actionInt != 3 } ?: View.GONE
            setOnClickListener {
                saveAndExit()
            }
        }
        binding.secondaryButton.apply {
            visibility = View.GONE.takeIf { actionInt != 3 } ?: View.VISIBLE
            setOnClickListener {
                AlertDialog.Builder(it.context)
                    .setTitle(R.string.text_discard_confirmation)
                    .setPositiveButton(R.string.text_yes) { dialog, _ ->
                        profileViewModel.discard()
                        // A null name with INCLUSIVE pops every entry on the parent back stack,
                        // not just this screen.
                        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                    .setNegativeButton(R.string.text_no) { dialog, _ ->
                        // nothing to do, the dialog just closes
                    }
                    .show()
            }
        }



        // update save buttons depending on validity of the contents
        profileViewModel.formValid.observe(viewLifecycleOwner) { valid ->
            binding.headerText.isEnabled = valid
            // The toolbar save text and the bottom save button are enabled together, so neither
            // can save an invalid form. A disabled button is dimmed to 0.66 alpha.
            if (valid)
                binding.headerText.setTextColor(resources.getColor(R.color.primaryLightColor, null))
            else
                binding.headerText.setTextColor(resources.getColor(R.color.colorAccent, null))

            binding.primaryButton.apply {
                isEnabled = valid
                alpha = if (valid) 1.0f else 0.66f
            }
        }

        // start the migration
        if (actionInt == 2 && LocationPermissions.isMigrationNeeded(requireContext()) && savedInstanceState == null)
            startActivityForResult(Intent().apply {
                component = ComponentName(LocationPermissions.migrationPackageName, "ch.caldevik.medicalid.MigrationActivity")
            }, 726)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This runs after onViewCreated, so restored contact text overrides the view-model text
        // set there. Through the attached watchers, it also flows back into the view model.
        super.onActivityCreated(savedInstanceState)

        // The three contact rows are the same included layout, sharing view IDs, as their
        // identical binding names show. Each field is therefore restored from its own key. A null
        // bundle yields null states here.
        binding.itemOne.emergencycontactNameEditText.onRestoreInstanceState(savedInstanceState?.getParcelable("KEY_STATE_CONTACT1_NAME"))
        binding.itemOne.emergencycontactPhoneEditText.onRestoreInstanceState(savedInstanceState?.getParcelable("KEY_STATE_CONTACT1_PHONE"))

        binding.itemTwo.emergencycontactNameEditText.onRestoreInstanceState(savedInstanceState?.getParcelable("KEY_STATE_CONTACT2_NAME"))
        binding.itemTwo.emergencycontactPhoneEditText.onRestoreInstanceState(savedInstanceState?.getParcelable("KEY_STATE_CONTACT2_PHONE"))

        binding.itemThree.emergencycontactNameEditText.onRestoreInstanceState(savedInstanceState?.getParcelable("KEY_STATE_CONTACT3_NAME"))
        binding.itemThree.emergencycontactPhoneEditText.onRestoreInstanceState(savedInstanceState?.getParcelable("KEY_STATE_CONTACT3_PHONE"))
    }

    override fun onSaveInstanceState(out: Bundle) {
        super.onSaveInstanceState(out)

        // These keys must match the ones read in onActivityCreated, or a row restores nothing.
        out.putParcelable("KEY_STATE_CONTACT1_NAME", binding.itemOne.emergencycontactNameEditText.onSaveInstanceState())
        out.putParcelable("KEY_STATE_CONTACT1_PHONE", binding.itemOne.emergencycontactPhoneEditText.onSaveInstanceState())

        out.putParcelable("KEY_STATE_CONTACT2_NAME", binding.itemTwo.emergencycontactNameEditText.onSaveInstanceState())
        out.putParcelable("KEY_STATE_CONTACT2_PHONE", binding.itemTwo.emergencycontactPhoneEditText.onSaveInstanceState())

        out.putParcelable("KEY_STATE_CONTACT3_NAME", binding.itemThree.emergencycontactNameEditText.onSaveInstanceState())
        out.putParcelable("KEY_STATE_CONTACT3_PHONE", binding.itemThree.emergencycontactPhoneEditText.onSaveInstanceState())
    }

    // shows the property's value in the field and writes every change back to it
    private fun TextInputEditText.bindEditText(modelProperty: KMutableProperty0<String>) {
        setText(modelProperty.get())
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                modelProperty.set(s.toString())
            }
        })
    }

    /**
     * null clears the field. Otherwise the pattern uses the default locale; for example,
     * 1980-01-05 shows as "05. January 1980" in English.
     */
    private fun showBirthDate(localDate: LocalDate?) {
        if (localDate == null) {
            binding.secondInput.setText("")
        } else {
            val formatter = DateTimeFormatter.ofPattern("dd. MMMM yyyy")
            binding.secondInput.setText(localDate.format(formatter))
        }
    }

    private fun showBloodType(bloodType: BloodType) {
        // UNKNOWN is shown as an empty field rather than as a named value.
        if (bloodType == BloodType.UNKNOWN) {
                binding.thirdInput.setText("")
        } else {
            binding.thirdInput.setText(getString(bloodType.displayNameId))
        }
    }

    /**
     * If Allergy.NONE is present, only its label is shown and every other entry is ignored.
     * Otherwise each allergy becomes a name line followed by a smaller severity line and a blank
     * line. Entries whose severity is null are skipped. An empty map gives empty text.
     */
    private fun showAllergies(allergiesMap: Map<Allergy, AllergySeverity>) {

        if (allergiesMap.containsKey(Allergy.NONE)) {
            binding.firstInput.setText(getString(Allergy.NONE.displayNameId))
        } else {
            val fullText = SpannableStringBuilder()
            allergiesMap.keys.forEach {
                val severity = allergiesMap[it]
                if (severity != null) {
                    fullText.append(getString(it.displayNameId)).append("\n")
                    val start = fullText.length
                    fullText
                        .append(getString(severity.displayNameId))
                        .append("\n")
                        .append("\n")
                    // The small size covers the severity text and both newlines after it, so the
                    // spacing below it is small too.
                    fullText.setSpan(
                        AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.xsmall_text_size)),
                        start,
                        fullText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // Drops the last entry's trailing blank line. For example, one allergy gives
            // "name\nseverity", with the span kept on the severity part.
            binding.firstInput.setText(fullText.removeSuffix("\n\n"))
        }
    }

    /**
     * Each medication becomes its name, a newline, and a blank line in the small size, which keeps
     * the gap between names tight. Two entries give "A\n\nB" once the final pair of newlines is
     * removed. An empty set clears the field.
     */
    private fun showMedications(medications: Set<Medication>) {
        val fullText = SpannableStringBuilder()
        medications.forEach {
            fullText
                .append(getString(it.displayNameId))
                .append("\n")
            val start = fullText.length
            fullText.append("\n")
            fullText.setSpan(
                AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.xsmall_text_size)), start,
                fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.seventhInput.setText(fullText.removeSuffix("\n\n"))
    }

    /**
     * Uses the same layout as showMedications: a name line plus a small blank spacer line, with
     * the final spacer removed.
     */
    private fun showDiseases(diseases: Set<Disease>) {
        val fullText = SpannableStringBuilder()
        diseases.forEach {
            fullText
                .append(getString(it.displayNameId))
                .append("\n")
            val start = fullText.length

            fullText.append("\n")
            fullText.setSpan(
                AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.xsmall_text_size)), start,
                fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.fourthInput.setText(fullText.removeSuffix("\n\n"))
    }

    private fun showOrganDonation() {
        // Three states are shown: yes, no, and empty when nothing has been chosen yet.
        when (profileViewModel.organDonor.value) {
            true -> binding.eighthInput.setText(R.string.organ_donation_yes)
            false -> binding.eighthInput.setText(R.string.organ_donation_no)
            null -> binding.eighthInput.setText("")
        }
    }

    private fun updatePhoto() {
        // Without a stored photo, the launcher icon is shown instead.
        val profilePicture = profileViewModel.photo
        if (profilePicture != null) {
            binding.footerIcon.setImageBitmap(profilePicture)
        } else {
            binding.footerIcon.setImageResource(R.drawable.ic_launcher_round)
        }
    }

    private fun saveAndExit() {

        // The action is re-read from the arguments because it is not kept in a field.
        val action = arguments?.get("action")
        requireNotNull(action) {"Argument '${"action"}' not found"}
        val actionInt: Int = action as Int

        if (actionInt != 3) {
            // The welcome dialog flag is updated only when the action is not 3. It is set to true
            // only when solteVex is "CH".
            settingsViewModel.setShowWelcomeDialog(profileViewModel.solteVex == "CH")
        }

        // The save happens before the session store is cleared and the screen is popped, so the
        // stored profile is written before leaving.
        profileViewModel.save()
        SessionStoreFactory.instance.getStore(requireContext()).clear()
        parentFragmentManager.popBackStack()
    }

    private fun List<TextInputLayout>.applyTypeface() {
        // One typeface instance is created and shared by every layout in the list.
        val lightTypeface = Typeface.create("muli_light.ttf", Typeface.NORMAL)
        this.forEach {
            it.typeface = lightTypeface
        }
    }

    private fun openAllergyScreen() {
        // Added without a container ID, so the child is tracked only by its tag and is not placed
        // in any layout container of this screen. The same pattern is used by the other
        // open…Screen methods.
        childFragmentManager.beginTransaction()
            .add(AllergyFragment.create(), AllergyFragment.getTag())
            .commit()
    }

    private fun openBloodTypeScreen() {
        childFragmentManager.beginTransaction()
            .add(ConditionFragment.create(), ConditionFragment.getTag())
            .commit()
    }

    private fun openDiseaseScreen() {
        childFragmentManager.beginTransaction()
            .add(DiseaseFragment.create(), DiseaseFragment.getTag())
            .commit()
    }

    private fun openMedicationScreen() {
        childFragmentManager.beginTransaction()
            .add(MedicationFragment.create(), MedicationFragment.getTag())
            .commit()
    }

    private fun openOrganDonationScreen() {
        childFragmentManager.beginTransaction()
            .add(YesNoFragment.create(), YesNoFragment.getTag())
            .commit()
    }

    private fun showBirthDatePicker() {
        // An empty birth date opens the picker at 1 January 1980.
        val birthDate = profileViewModel.birthDate.value ?: LocalDate.of(1980,1,1)
        // DatePickerDialog months are zero-based. The initial month is therefore monthValue - 1,
        // and the callback adds 1 back; for example, March is 2 in the picker.
        val dialog = DatePickerDialog(requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val date = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
                profileViewModel.setBirthDate(date)
                // The field is updated directly as well as through the birthDate observer.
                showBirthDate(date)
            }, birthDate.year, birthDate.monthValue - 1, birthDate.dayOfMonth)
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            726 -> {
                // A migration result is used only when it succeeded and carries an intent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The !! throws if the result intent has no extras.
                    fillFromBundle(data.extras!!)
                }
            }
            83 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // When the result intent has no data, imageFile's own URI is used. The crop
                    // step starts only if saveCapturedPhoto reports success.
                    val uri = data?.data ?: Uri.fromFile(imageFile)
                    if (PhotoHelper.saveCapturedPhoto(uri, requireContext(), imageFile)) {
                        cropPhoto()
                    }
                }
            }
            85 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The crop has overwritten imageFile, so its contents are copied into the view
                    // model's photoFile before the preview is refreshed.
                    FileCopier.copyUri(requireContext(), Uri.fromFile(imageFile), profileViewModel.photoFile)
                    updatePhoto()
                }
            }
        }
    }

    private fun cropPhoto() {
        // Input and output are the same file, which is why request 85 reads the result from
        // imageFile.
        val loadUri = Uri.fromFile(imageFile)

        val saveUri = loadUri // Output file is the same as input file

        val options = UCrop.Options().apply {
            setToolbarColor(resources.getColor(R.color.mm_red, null))
            setStatusBarColor(resources.getColor(R.color.mm_red_dark, null))
            setActiveControlsWidgetColor(resources.getColor(R.color.primaryLightColor, null))
            setToolbarWidgetColor(resources.getColor(R.color.mm_black, null))
        }

        // Forces a square crop of at most 1500×1500 pixels. Starting the crop with this fragment
        // sends request code 85 back to its onActivityResult.
        UCrop.of(loadUri, saveUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1500, 1500)
            .withOptions(options)
            .start(requireContext(), this, 85)
    }

    /**
     * Resolved on first use, so it needs an attached activity at that point. Capture, crop and
     * copy all work on this single path.
     */
    private val imageFile: File by lazy {
        File(requireActivity().externalCacheDir?.absolutePath + "/importImage/profilePictureImport.jpg")
    }

    private fun pickPhoto() {
        // A leftover image is deleted before a new capture. Otherwise the parent folder is created
        // so the camera has somewhere to write.
        if (imageFile.exists()) {
            imageFile.delete()
        } else {
            imageFile.parentFile?.mkdirs()
        }

        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared for the app for the URI to resolve.
        val photoURI = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".fileprovider",
            imageFile
        )
        startActivityForResult(PhotoHelper.createCaptureIntent(photoURI, null), 83)
    }

    private fun fillFromBundle(extras: Bundle) {

        // A missing key or any unrecognised string maps to BloodType.UNKNOWN.
        profileViewModel.setBloodType(
            when (extras.getString(ImportExtras.instance.bloodTypeKey, "")) {
                "A_PLUS" -> BloodType.A_PLUS
                "A_MINUS" -> BloodType.A_MINUS
                "B_PLUS" -> BloodType.B_PLUS
                "B_MINUS" -> BloodType.B_MINUS
                "AB_PLUS" -> BloodType.AB_PLUS
                "AB_MINUS" -> BloodType.AB_MINUS
                "O_PLUS" -> BloodType.O_PLUS
                "O_MINUS" -> BloodType.O_MINUS
                else -> BloodType.UNKNOWN
            }
        )

        // Setting the text fires the field's watcher, which copies the imported name into the view
        // model. The other text fields below work the same way.
        binding.fifthInput.setText(extras.getString(ImportExtras.instance.firstNameKey, ""))
        binding.sixthInput.setText(extras.getString(ImportExtras.instance.lastNameKey, ""))
        // Converted in the system zone; without the key the birth date stays empty.
        if (extras.containsKey(ImportExtras.instance.birthDateKey)) {
            profileViewModel.setBirthDate(Instant.ofEpochMilli(extras.getLong(ImportExtras.instance.birthDateKey, 0)).atZone(
                ZoneId.systemDefault()).toLocalDate())
        }

        binding.ninthInput.setText(extras.getString(ImportExtras.instance.otherKey, ""))

        // Only the first emergency contact is imported; rows two and three keep their current
        // values.
        binding.itemOne.emergencycontactNameEditText.setText(extras.getString(ImportExtras.instance.contact1NameKey, ""))
        binding.itemOne.emergencycontactPhoneEditText.setText(extras.getString(ImportExtras.instance.contact1PhoneKey, ""))

        extras.getParcelable<Uri>(ImportExtras.instance.photoKey)?.let { uri: Uri ->
            try {
                // If openInputStream returns null, nothing is copied, but updatePhoto still runs.
                requireContext().contentResolver.openInputStream(uri)?.use { input ->
                    profileViewModel.photoFile.outputStream().use { input.copyTo(it) }
                }
                updatePhoto()
            } catch (e: Exception) {
                // Any failure while reading or writing the photo is reported in a long toast
                // showing the exception class and message, and the rest of the import is
                // unaffected.
                Toast.makeText(activity, "bitmap failure: ${e.javaClass.simpleName}: ${e.message}", Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }
    }

    private fun showPhotoMenu(view: View) {
        // With no photo, the capture starts at once. With a photo, a menu offers a choice:
        // item_display removes the current photo, and any other item starts a new capture.
        if (profileViewModel.photo == null) {
            pickPhoto()
        } else {
            val popupMenu = PopupMenu(
                ContextThemeWrapper(activity, null),
                view
            )
            popupMenu.menuInflater.inflate(R.menu.profile_pic_menu, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener {
                if (it.itemId == R.id.item_display) {
                    profileViewModel.clearPhoto()
                    updatePhoto()
                } else {
                    pickPhoto()
                }
                // Returning true marks every menu click as handled.
                true
            }
            popupMenu.show()
        }
    }
}
