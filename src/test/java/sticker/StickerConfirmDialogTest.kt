/*
 * Runs StickerConfirmDialog inside a bare BaseActivity. tapSet writes a small PNG to the cache and
 * drives the dialog to its set button, and waitFor polls until the expected result appears. The
 * tests expect three outcomes: the lock-screen wallpaper is set and an InfoDialogFragment replaces
 * the dialog; a crop-and-set intent with a content URI goes out when setting is not allowed; and
 * no toast appears after the activity is destroyed mid-work.
 */
package sticker

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import app.binding.SingleButtonBinding
import app.binding.TextButtonBinding
import base.BaseActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StickerConfirmDialogTest {

    /**
     * JUnit makes a new test-class instance per test method, so each test builds its own activity
     * and fragment manager.
     */
    private val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
    private val activity = controller.get()
    private val fragments = activity.supportFragmentManager

    /** Shows the dialog for a 90 x 160 sticker and taps its set button. */
    private fun tapSet() {
        val sticker = File(activity.cacheDir, "sticker.png")
        sticker.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dialog = StickerConfirmDialog().apply { arguments = bundleOf(StickerViewModel.ARG_STICKER to sticker.path) }
        dialog.show(fragments, null)
        // show only commits a fragment transaction; idling the main looper runs it so requireView
        // finds the dialog's view.
        shadowOf(Looper.getMainLooper()).idle()
        TextButtonBinding.bind(dialog.requireView()).button.performClick()
    }

    @Test
    fun setButtonSetsTheStickerAsLockScreenWallpaperAndTheInfoDialogFollows() {
        tapSet()

        val info = waitFor { fragments.fragments.firstOrNull { it is InfoDialogFragment } }
        val wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_LOCK)
        // A wallpaper width of 90 shows the sticker's bitmap reached the lock screen; a missing
        // wallpaper gives null here and fails as well.
        assertEquals(90, wallpaper?.width)
        assertTrue(fragments.fragments.none { it is StickerConfirmDialog })

        SingleButtonBinding.bind(info.requireView()).button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.fragments.isEmpty())
    }

    @Test
    fun whereSettingItIsNotAllowedTheSystemsCropAndSetScreenGetsTheSticker() {
        // The launcher crops and sets wallpapers, as on most devices.
        val launcher = ComponentName("com.example.launcher", "launcher.Home")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(launcher)
            // The HOME filter lets the launcher resolve as the home activity, and the second
            // filter lets ACTION_CROP_AND_SET_WALLPAPER with a content URI resolve to it.
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT) })
            addIntentFilterForActivity(launcher, IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER).apply { addDataScheme("content") })
        }
        shadowOf(WallpaperManager.getInstance(activity)).setIsSetWallpaperAllowed(false)
        // FileProvider keeps the roots it found in the first test's folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        tapSet()
        val crop = waitFor { shadowOf(activity).peekNextStartedActivityForResult() }.intent
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.action)
        assertEquals("content", crop.data?.scheme)
    }

    /** Leaving the screen while the wallpaper is being set ends the work quietly. */
    @Test
    fun leavingWhileTheWallpaperIsSetEndsQuietly() {
        tapSet()
        controller.pause().stop().destroy()
        // Fifty rounds of idling plus 10 ms sleeps give any late result about half a second to
        // post a toast.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNull(ShadowToast.getLatestToast())
    }

    /** The bitmap is decoded and set on an IO thread; the main looper runs what follows. */
    private fun <T : Any> waitFor(find: () -> T?): T {
        // 500 rounds of 10 ms bound the wait at roughly five seconds plus idle time before it
        // fails with "not shown".
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // The return leaves waitFor itself with the first non-null value, which works because
            // repeat is inline.
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not shown")
    }
}
