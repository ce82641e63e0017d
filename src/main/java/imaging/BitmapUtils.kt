package imaging

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapUtils {
    /** A new bitmap: [bitmap] turned clockwise by [degrees]. */
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
