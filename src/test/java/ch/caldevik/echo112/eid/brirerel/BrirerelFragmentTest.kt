/*
 * Hosts BrirerelFragment in a BaseActivity and drives its picture list from end to end. Pictures
 * are added through the camera and the uCrop screen, opened in ImageViewerActivity, and deleted
 * both from the viewer and by long press. A second test runs the viewer on its own, for a pinch
 * and for a missing file. Robolectric does not run the activities the fragment starts, so their
 * results are handed back with receiveResult. After each step the store's entries are compared
 * with the list adapter's count.
 */
package ch.caldevik.echo112.eid.brirerel

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.ListScreenBinding
import app.vaccination.BrirerelStore
import base.BaseActivity
import ch.caldevik.echo112.R
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BrirerelFragmentTest {

    private lateinit var activity: BaseActivity
    private lateinit var screen: ListScreenBinding
    /**
     * A getter, so each read asks for the store of the current test's activity.
     */
    private val store get() = BrirerelStore.getInstance(activity)

    @Before
    fun setUp() {
        // The library keeps the first test's Application in its default view-model factory.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the roots it found in the first test's folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The layout provides the a_content container that the fragment replaces into.
        activity.setContentView(R.layout.a_activity_main)
        val fragment = BrirerelFragment.create()
        // commitNow attaches the fragment synchronously, so its view exists for the binding on the
        // next line.
        activity.supportFragmentManager.beginTransaction().replace(R.id.a_content, fragment).commitNow()
        screen = ListScreenBinding.bind(fragment.requireView())
    }

    /**
     * Runs the main-looper tasks that fall due within one second of fake time, such as layout
     * passes and dialog work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun cell(list: RecyclerView, position: Int): View {
        idle()
        // Idling first lets the RecyclerView lay out. The !! fails the test if that position has
        // no view holder yet.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Takes a picture through [button]: the camera writes into the offered file, the crop screen crops it. */
    private fun addPicture(button: View) {
        button.performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        // The started intent carries the camera capture as the first of its EXTRA_INITIAL_INTENTS.
        // The Uri offered there is where the camera would write.
        val capture = camera.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        activity.contentResolver.openOutputStream(output)!!.use {
            // A 40×30 JPEG written through the content resolver stands in for the photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The camera returns no data, so the picture is found only in the file the fragment
        // offered.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val crop = shadowOf(activity).nextStartedActivityForResult
        // The crop activity is built only up to create(). Whatever result code and intent it has
        // set by then are handed back to the fragment.
        val cropper = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop.intent).create().get())
        shadowOf(activity).receiveResult(crop.intent, cropper.resultCode, cropper.resultIntent)
    }

    @Test
    fun picturesAreAddedViewedAndDeletedByEitherPath() {
        // In the empty grid, cell 0 is the add card. The second picture comes in through
        // firstCard, so both paths are exercised.
        addPicture(cell(screen.itemList, 0))
        addPicture(screen.firstCard)
        // Destructuring takes the first two entries, which are used later to check which one
        // survives.
        val (first, second) = store.listEntries()
        assertEquals(2, screen.itemList.adapter!!.itemCount)
        assertEquals(3, (screen.itemList.layoutManager as GridLayoutManager).spanCount)

        // A tap opens the viewer on that picture; it pages, a tap on a page hides the bars.
        cell(screen.itemList, 1).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, started.intent).setup().get()
        val pager = viewer.findViewById<ViewPager2>(R.id.pager)
        assertEquals(2, pager.adapter!!.itemCount)
        // A tap on cell 1 opens the viewer on page 1, the picture that was tapped.
        assertEquals(1, pager.currentItem)
        // Child 0 of a ViewPager2 is its inner RecyclerView, so cell() reaches the view of each
        // page.
        cell(pager.getChildAt(0) as RecyclerView, 1).findViewById<View>(R.id.image).performClick()
        idle()
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.close).visibility)
        // The viewer is moved to page 0 before deleting, so the first picture is removed and only
        // the second remains.
        pager.currentItem = 0

        // The viewer's delete removes the page shown.
        viewer.findViewById<View>(R.id.delete).performClick()
        confirm()
        // The viewer's result goes back to the activity that started it, and the fragment then
        // shows one picture.
        shadowOf(activity).receiveResult(started.intent, shadowOf(viewer).resultCode, shadowOf(viewer).resultIntent)
        assertEquals(listOf(second), store.listEntries())
        assertEquals(1, screen.itemList.adapter!!.itemCount)

        // A long press deletes after confirmation; the empty grid shows the add card.
        cell(screen.itemList, 0).performLongClick()
        confirm()
        assertEquals(emptyList<Any>(), store.listEntries())
        // Layout ids serve as view types, so card_add at position 0 means only the add card is
        // shown.
        assertEquals(R.layout.card_add, screen.itemList.adapter!!.getItemViewType(0))
    }

    /** Two fingers on a page keep the pager still; a picture that is gone shows an empty page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: a missing file gives no bitmap
    fun viewerHoldsThePageForAPinchAndShowsAMissingPictureEmpty() {
        val picture = File(activity.cacheDir, "a.jpg")
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // This file is never written, so it stands for a picture whose file is gone.
        val missing = File(activity.cacheDir, "gone.jpg")
        val intent = ImageViewerActivity.createIntent(activity, arrayListOf(picture.path, missing.path), 0)
        val pager = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get().findViewById<ViewPager2>(R.id.pager)
        val image = cell(pager.getChildAt(0) as RecyclerView, 0).findViewById<View>(R.id.image)
        val x = image.width / 2f
        touch(image, MotionEvent.ACTION_DOWN, x)
        // The second finger goes down as pointer index 1: ACTION_POINTER_DOWN (5) | (1 << 8) gives
        // 261.
        touch(image, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, x + 20)
        // Both fingers move apart, which is the pinch that should stop the pager.
        touch(image, MotionEvent.ACTION_MOVE, x - 10, x + 30)
        assertFalse(pager.isUserInputEnabled)

        pager.currentItem = 1
        val page = cell(pager.getChildAt(0) as RecyclerView, 1).findViewById<ImageView>(R.id.image)
        // The check passes both when the page has no drawable and when its drawable has no bitmap.
        assertNull((page.drawable as BitmapDrawable?)?.bitmap)
    }

    private fun touch(view: View, action: Int, vararg xs: Float) {
        // Each x gets its own finger, with ids 0, 1 and so on, at the view's vertical centre. The
        // event's downTime and eventTime are both 0.
        val pointers = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = view.height / 2f } }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.size, pointers, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }
}
