package imaging

import androidx.exifinterface.media.ExifInterface
import java.io.File

object ExifUtils {
    /** The clockwise rotation in degrees that the photo's EXIF orientation asks for. */
    fun readRotation(file: File): Int =
        ExifInterface(file.absolutePath).rotationDegrees
}
