/*
 * Lists entries from BrirerelViewModel and adds new ones from the camera. launchCamera has the
 * camera write to one fixed cache file. The REQUEST_CAMERA result goes through PhotoHelper. UCrop
 * then crops that same file in place, and the REQUEST_UCROP result is copied into the view model.
 * Tapping an entry opens ImageViewerActivity with every bitmap path, and a delete index it sends
 * back removes the entry at that position. A long press removes an entry after a confirmation
 * dialog.
 */
package ch.caldevik.echo112.eid.brirerel

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import ch.caldevik.echo112.R
import com.yalantis.ucrop.UCrop
import app.binding.ListScreenBinding
import brirerel.BrirerelAdapter
import brirerel.BrirerelClickListener
import brirerel.BrirerelEntry
import brirerel.BrirerelViewModel
import app.media.FileCopier
import app.media.PhotoHelper
import util.Navigator
import java.io.File

/**
 * Entry list screen. A new image goes capture, then crop, then a copy into viewModel.getFile().
 */
class BrirerelFragment : BaseFragment(R.layout.list_screen), BrirerelClickListener {

    private val viewModel: BrirerelViewModel by viewModels()
    /**
     * One path is reused for every capture and crop. It is built on first access through
     * requireActivity, so it must not be read before the fragment is attached.
     */
    private val imageFile by lazy { createImageFile(this) }
    private lateinit var binding: ListScreenBinding
    private lateinit var adapter: BrirerelAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findView<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        /** view components **/
        binding = ListScreenBinding.bind(view)
        binding.firstCard.setOnClickListener { launchCamera() }
        binding.secondCard.setOnClickListener { Navigator.navigate(this, ToolbarBackFragment.create()) }

        /** Entries list adapter **/
        adapter = BrirerelAdapter(requireContext(), this)
        binding.itemList.adapter = adapter

        // The layout manager is replaced on each emission: three columns when there are entries, a
        // single column when the list is empty.
        viewModel.entries.observe(viewLifecycleOwner, Observer {
            adapter.setEntries(it)
            if(it.isNotEmpty()) {
                binding.itemList.layoutManager = GridLayoutManager(requireContext(), 3)
            } else {
                binding.itemList.layoutManager = GridLayoutManager(requireContext(), 1)
            }
        })

        // reloadEntries makes this same call after an image is added or an entry is deleted from
        // the viewer.
        viewModel.saveState()
    }

    private fun launchCamera() {
        // An old image is deleted so the camera writes a fresh file; when there is none, the
        // parent directory is created so the camera has somewhere to write.
        if (imageFile.exists()) {
            imageFile.delete()
        } else {
            imageFile.parentFile?.mkdirs()
        }

        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider"; the camera app receives this content URI as the place to write
        // imageFile.
        val uri: Uri = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.fileprovider",
            imageFile
        )
        startActivityForResult(
            PhotoHelper.createCaptureIntent(uri, null),
            REQUEST_CAMERA
        )
    }

    private fun reloadEntries() {
        viewModel.saveState()
    }

    private fun startCrop() {
        val clipUri: Uri =
            Uri.fromFile(imageFile)
        val options = UCrop.Options()
        options.setToolbarColor(
            resources.getColor(
                R.color.brirerel_card_background, null
            )
        )
        options.setStatusBarColor(resources.getColor(R.color.darkblue, null))
        options.setActiveControlsWidgetColor(resources.getColor(R.color.white, null))
        options.setToolbarWidgetColor(
            resources.getColor(
                R.color.brirerel_accent, null
            )
        )
        // Source and destination are the same URI, so the crop overwrites the captured image.
        UCrop.of(clipUri, clipUri).withOptions(options).start(requireContext(), this, REQUEST_UCROP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CAMERA -> if (resultCode == Activity.RESULT_OK) {
                    var uri: Uri? = null
                    if (data != null) {
                        uri = data.data
                    }
                    if (uri == null) {
                        // if data is null, we can check the file on the disk
                        uri = Uri.fromFile(imageFile)
                    }
                    // Cropping starts only when saveCapturedPhoto returns true; otherwise the
                    // capture is dropped silently.
                    if (PhotoHelper.saveCapturedPhoto(uri, requireContext(), imageFile)) {
                        startCrop()
                    }
                }
            REQUEST_UCROP -> if (resultCode == Activity.RESULT_OK) {
                    val clipUri = Uri.fromFile(imageFile)
                    // The cropped image is copied into viewModel.getFile() before the list is
                    // refreshed.
                    FileCopier.copyUri(requireContext(), clipUri, viewModel.getFile())
                    reloadEntries()
                }
        }

        // Checked outside the when above, because the viewer's result is handled separately from
        // the capture and crop results.
        if (requestCode == REQUEST_VIEW_IMAGE
            && resultCode == Activity.RESULT_OK
            && data != null
            && data.hasExtra(ImageViewerActivity.EXTRA_DELETE_IMAGE)) {
            viewModel.entries.value?.let {
                // The default -1 stands for a missing index and fails the range check. An index
                // equal to the size is also ignored, for example 3 with three entries.
                val deleteIndex: Int = data.getIntExtra(ImageViewerActivity.EXTRA_DELETE_IMAGE, -1)
                if (deleteIndex >= 0 && deleteIndex < it.size) {
                    // The index is resolved against the current list, so it removes the right
                    // entry only if the list kept the order it had when the viewer was opened.
                    viewModel.removeEntry(it.get(deleteIndex))
                    reloadEntries()
                }
            }
        }
    }

    override fun onAddClick() {
        launchCamera()
    }

    override fun onEntryClick(position: Int) {
        viewModel.entries.value?.let {
            if(it.isNotEmpty()) {
                // The paths keep the list order, so position and the index returned by the viewer
                // both refer to these entries.
                val images = it.map { entry -> entry.bitmapPath }

                val intent = ImageViewerActivity.createIntent(context, ArrayList(images), position)

                startActivityForResult(intent, REQUEST_VIEW_IMAGE)
            }
        }
    }

    /**
     * Unlike deletion from the viewer, this path calls removeEntry without reloadEntries.
     */
    override fun onEntryLongClick(brirerelEntry: BrirerelEntry) {
        /* confirm deletion of the brirerel entry */
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.brirerel_image_viewer_alert_delete_confirmation)
            .setPositiveButton(R.string.brirerel_general_confirm) { _, _ ->
                viewModel.removeEntry(brirerelEntry)
            }
            .setNegativeButton(R.string.brirerel_general_abort) { _, _ -> }
            .show()
    }

    companion object {
        private val TAG: String? = BrirerelFragment::class.java.canonicalName
        /**
         * These request codes tell the three results apart in onActivityResult.
         */
        private const val REQUEST_CAMERA = 43
        private const val REQUEST_UCROP = 45
        private const val REQUEST_VIEW_IMAGE = 14707

        fun create(): BrirerelFragment {
            return BrirerelFragment()
        }

        private fun createImageFile(fragment: BrirerelFragment): File {
            return File(fragment.requireActivity().externalCacheDir?.absolutePath + "/importImage/impfung.jpg")
        }
    }
}
