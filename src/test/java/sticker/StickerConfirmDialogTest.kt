package sticker

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.binding.SingleButtonBinding
import app.binding.TextButtonBinding
import base.BaseActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StickerConfirmDialogTest {

    @Test
    fun setButtonSetsTheStickerAsLockScreenWallpaperAndTheInfoDialogFollows() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val sticker = File(activity.cacheDir, "sticker.png")
        sticker.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val fragments = activity.supportFragmentManager

        val dialog = StickerConfirmDialog().apply { arguments = bundleOf(StickerViewModel.ARG_STICKER to sticker.path) }
        dialog.show(fragments, null)
        shadowOf(Looper.getMainLooper()).idle()
        TextButtonBinding.bind(dialog.requireView()).button.performClick()

        val info = waitFor { fragments.fragments.firstOrNull { it is InfoDialogFragment } }
        val wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_LOCK)
        assertEquals(90, wallpaper?.width)
        assertTrue(fragments.fragments.none { it is StickerConfirmDialog })

        SingleButtonBinding.bind(info.requireView()).button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.fragments.isEmpty())
    }

    /** The bitmap is decoded and set on an IO thread; the main looper runs what follows. */
    private fun waitFor(find: () -> Fragment?): Fragment {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not shown")
    }
}
