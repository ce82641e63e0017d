package sticker

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SizeF
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The sticker picked for the lock screen (the dialog's [ARG_STICKER] argument, an image file
 * path) and the screen size its preview follows.
 */
class StickerViewModel(state: SavedStateHandle) : ViewModel() {

    val selectedSticker: File? = state.get<String>(ARG_STICKER)?.let { File(it) }

    val wallpaper: SizeF = Resources.getSystem().displayMetrics.let {
        SizeF(it.widthPixels.toFloat(), it.heightPixels.toFloat())
    }

    /** Decodes the image at [path], every [sampleSize]-th pixel; throws IOException if it cannot. */
    suspend fun loadBitmap(path: String, sampleSize: Int = 1): Bitmap = withContext(Dispatchers.IO) {
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        BitmapFactory.decodeFile(path, options) ?: throw IOException("Cannot decode $path")
    }

    companion object {
        const val ARG_STICKER = "sticker"
    }
}
