/*
 * Previews the selected sticker and, when the user confirms, applies it as the lock screen
 * wallpaper. onViewCreated sizes the preview frame to the view model's wallpaper proportions and
 * enlarges it through ViewScaler. It also shows the current time and loads the sticker bitmap in a
 * coroutine. The confirm button starts saveSelectedWallpaper, which first tries WallpaperManager
 * directly. If that fails, it exports a WebP file to the cache and opens the system crop-and-set
 * screen. Both the preview and the save read viewModel.selectedSticker, which must be set before
 * the view is created.
 */
package sticker

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.caldevik.echo112.R
import app.binding.TextButtonBinding
import java.io.File
import java.io.IOException
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StickerConfirmDialog : DialogFragment() {
    private val tag = "StickerConfirmDialog"
    /**
     * Scoped to this fragment by viewModels(). It supplies selectedSticker, the wallpaper
     * dimensions and loadBitmap.
     */
    private val viewModel: StickerViewModel by viewModels()
    /**
     * Assigned in onCreateView, so it must not be read before that call.
     */
    private lateinit var binding: TextButtonBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A tap outside the window cannot close the dialog. It ends through the text, the save
        // flow's dismiss, or back.
        requireDialog().setCanceledOnTouchOutside(false)
        binding = TextButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imageView: View = requireView().findViewById(R.id.image_view)

        imageView.layoutParams = imageView.layoutParams.apply {
            // Keeps the frame at the wallpaper's aspect ratio, based on its layout width. For
            // example, width 200 with a 1080 by 1920 wallpaper gives 200 * 1920 / 1080 = 355.6,
            // rounded to 356. The 1.5 scale below then makes that 534.
            height = (width * viewModel.wallpaper.height / viewModel.wallpaper.width).roundToInt()
        }

        // Runs after the height is set, so the computed height is enlarged together with the
        // margins, padding and text of the whole subtree.
        ViewScaler.scaleView(imageView,1.5F)

        val storyImageView: ImageView = requireView().findViewById(R.id.story_image_view)
        // Follows the device's 12 or 24 hour setting. The time is set once and is not refreshed
        // while the dialog stays open.
        val timeFormat = android.text.format.DateFormat.getTimeFormat(activity)
        requireView().findViewById<TextView>(R.id.time_text).text = timeFormat.format(Date())

        // Throws if no sticker is selected when the view is created.
        val imagePath = viewModel.selectedSticker!!.path
        lifecycleScope.launch {
            try {
                // Only IOException is handled here; any other failure propagates out of the
                // coroutine.
                val wallpaper: Bitmap = viewModel.loadBitmap(imagePath, 2)
                storyImageView.setImageBitmap(wallpaper)
            } catch (e: IOException) {
                Log.e(tag, "Failed to load $imagePath", e)
            }
        }

        with (binding) {
            text.setOnClickListener {
                dismiss()
            }

            button.setOnClickListener {
                // Disabling the button first keeps a second tap from starting another save while
                // this one runs. It is never re-enabled, because the save flow ends in dismiss().
                button.isEnabled = false
                button.text = "..."
                saveSelectedWallpaper()
            }
        }
    }

    /**
     * Sets the selected sticker as lock screen wallpaper. If that is not possible,
     * the image is exported and handed to the system's crop-and-set wallpaper screen.
     */
    private fun saveSelectedWallpaper() {
        // Captured before the coroutine starts; the failure toast below uses this value.
        val context = requireContext()
        val imagePath = viewModel.selectedSticker!!.path

        // The block runs only while the fragment is at least resumed. It suspends when the
        // fragment drops below that state, for example while another activity covers it.
        lifecycleScope.launchWhenResumed {
            try {
                val manager = WallpaperManager.getInstance(context)

                val bitmap: Bitmap = viewModel.loadBitmap(imagePath)

                // The && keeps isSetWallpaperAllowed and the FLAG_LOCK overload from being touched
                // below API 24, where they do not exist.
                val isAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && manager.isSetWallpaperAllowed
                val success = if (isAllowed) withContext(Dispatchers.IO) {
                    // setBitmap returns the new wallpaper id, or 0 on failure. A null crop hint
                    // uses the whole bitmap, and false skips backup. The else 0 sends older or
                    // restricted devices down the same fallback as a failed call.
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK)
                } else 0

                if (success != 0) {
                    // Shown through the parent manager, so it is not tied to this dialog, which is
                    // dismissed right after.
                    InfoDialogFragment().show(parentFragmentManager, null)
                } else {
                    Log.w(tag, "Failed to set wallpaper automatically, using intent instead.")
                    val file = File(requireContext().cacheDir, "export/wallpaper.webp")
                    withContext(Dispatchers.IO) {
                        // Removes the previous export so each run writes a fresh file at the same
                        // fixed path.
                        file.delete()
                        file.parentFile?.mkdirs()
                        file.outputStream().use {
                            // Compresses as WebP at quality 90.
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, it)
                        }
                    }
                    // The authority must match a FileProvider declared for the package, with a
                    // path covering the export folder. Otherwise getUriForFile throws, and the
                    // catch below shows the failure toast.
                    val uriWallpaper = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)

                    // Allows changing crop, too!
                    startActivityForResult(manager.getCropAndSetWallpaperIntent(uriWallpaper), 1)
                }
            } catch (e: Exception) {
                // Leaving the screen cancels the work; that ends it here, with no toast or dismiss.
                if (e is CancellationException) throw e
                // Any other failure, such as a failed file write or a missing provider path, is
                // logged and shown as a toast before the dismiss.
                Log.e(tag, "Failed to export wallpaper", e)
                Toast.makeText(context, "Failed to export wallpaper", Toast.LENGTH_LONG).show()
            }

            // Reached on success, fallback and failure alike, but not after a cancellation.
            dismiss()
        }
    }
}
