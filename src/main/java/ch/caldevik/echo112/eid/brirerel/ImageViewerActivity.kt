/*
 * Shows the image paths from the intent in a full-screen pager, with one ZoomableImageAdapter per
 * page. Each page calls back here to block paging while zooming or panning, and to show or hide
 * the close and delete buttons. The start page and button visibility come from intent extras, and
 * saved state overrides them after recreation. Delete, once confirmed, returns RESULT_OK with the
 * current page index and finishes. Close and back finish without setting a result.
 */
package ch.caldevik.echo112.eid.brirerel

import ch.caldevik.echo112.R
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import app.media.ViewFader
import pager.ImagePagerAdapter

class ImageViewerActivity : BaseActivity(), ZoomableImageAdapter.ViewerCallbacks {
    private var imageUrls: ArrayList<String>? = null
    private lateinit var closeButton: ImageView
    private lateinit var deleteButton: ImageView
    private var uiVisible = true
    private lateinit var viewPager: ViewPager2

    /**
     * No result is set, so the caller receives RESULT_CANCELED and deletes nothing.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)

        // get extras
        intent.apply {
            imageUrls = getStringArrayListExtra(EXTRA_IMAGE_URLS)
            var selectedPosition = getIntExtra(EXTRA_SELECTED_IMAGE, 0)

            if (null != savedInstanceState) {
                // After recreation the saved page wins over the one requested in the intent.
                selectedPosition = savedInstanceState.getInt(STATE_POSITION, selectedPosition)
                uiVisible = savedInstanceState.getBoolean(STATE_UI_VISIBLE, true)
            }

            // setup view pager
            viewPager = findViewById(R.id.pager)
            viewPager.adapter = ImagePagerAdapter(this@ImageViewerActivity).also {
                // A missing path list becomes an empty pager rather than failing.
                it.setItems(imageUrls.orEmpty()
                    .map { imagePath ->
                        ZoomableImageAdapter(imagePath, this@ImageViewerActivity)
                    })
            }

            // Passing false jumps straight to the requested page without a scroll animation.
            viewPager.setCurrentItem(selectedPosition, false)

            deleteButton = findViewById(R.id.delete)
            deleteButton.setOnClickListener {
                AlertDialog.Builder(this@ImageViewerActivity)
                    .setTitle(R.string.brirerel_image_viewer_alert_delete_confirmation)
                    .setPositiveButton(R.string.brirerel_general_confirm) { _, _ ->
                        val deleteIntent = Intent().apply {
                            // This is the page shown when deletion was confirmed, which is also
                            // its index in the list the caller passed in.
                            putExtra(EXTRA_DELETE_IMAGE, viewPager.currentItem)
                        }
                        setResult(RESULT_OK, deleteIntent)
                        finish()
                    }
                    .setNegativeButton(R.string.brirerel_general_abort) { _, _ -> }
                    .show()
            }

            // apply UI visibilities
            closeButton = findViewById(R.id.close)
            // The initial state is applied without animation; only toggleUi fades the buttons.
            closeButton.visibility =
                when (uiVisible) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            deleteButton.visibility =
                when (uiVisible) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }

            closeButton.setOnClickListener { finish() }
        }
    }

    /**
     * The page and button visibility are stored so that onCreate can restore them after a
     * configuration change.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putInt(STATE_POSITION, viewPager.currentItem)
            putBoolean(STATE_UI_VISIBLE, uiVisible)
        }
        super.onSaveInstanceState(outState)
    }

    override fun setPagingBlocked(blocked: Boolean) {
        // Turning off user input stops swipes from changing the page while an image is pinched or
        // panned, without blocking the image's own gestures.
        viewPager.isUserInputEnabled = !blocked
    }

    override fun toggleUi() {
        // The flag flips before the animation, so it always holds the state the buttons are fading
        // towards, and that state is what onSaveInstanceState stores.
        uiVisible = !uiVisible
        listOf(closeButton, deleteButton).forEach {
            ViewFader.animateVisibility(it, uiVisible)
        }
    }

    companion object {
        /** intent to start the activity
         * EXTRA_IMAGE_URLS: slider images
         * EXTRA_SELECTED_IMAGE: index of current image
         **/
        private const val EXTRA_IMAGE_URLS = "EXTRA_IMAGE_URLS"
        private const val EXTRA_SELECTED_IMAGE = "EXTRA_SELECTED_IMAGE"

        /** intent received as result of the activity
         * EXTRA_DELETE_IMAGE: index of the image to delete, if delete option was chosen
         **/
        const val EXTRA_DELETE_IMAGE = "EXTRA_DELETE_IMAGE"

        /** keys of the saved instance state
         * save position and ui visibility state **/
        private const val STATE_POSITION = "STATE_POSITION"
        private const val STATE_UI_VISIBLE = "STATE_UI_VISIBLE"

        fun createIntent(context: Context?, imageUrls: ArrayList<String>, position: Int): Intent {
            val imageViewerIntent = Intent(context, ImageViewerActivity::class.java)
            imageViewerIntent.putExtra(EXTRA_IMAGE_URLS, imageUrls)
            // A negative position is raised to 0, so -1 opens the first image; no upper bound is
            // checked here.
            imageViewerIntent.putExtra(EXTRA_SELECTED_IMAGE, position.coerceAtLeast(0))
            return imageViewerIntent
        }
    }
}
