/*
 * Saves a photo from a Uri into a local file, then shrinks and re-encodes that file in place, and
 * builds the chooser intent that captures or picks such a photo. The copy goes through FileCopier;
 * resizePhotoFile then reads the bounds, decodes a subsampled bitmap, turns it upright using its
 * EXIF rotation and writes it back as JPEG.
 */
package app.media

import imaging.BitmapUtils
import imaging.ExifUtils
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object PhotoHelper {
    private fun resizePhotoFile(photoFile: File) {
        // Decode image size (no full decode)
        val streamSize = FileInputStream(photoFile)
        val optionsSize = BitmapFactory.Options()
        optionsSize.inJustDecodeBounds = true // Decode only size info, not the actual image
        BitmapFactory.decodeStream(streamSize, null, optionsSize)
        streamSize.close()

        // Define the target maximum size for the image (1500px)
        val maxSize = maxOf(optionsSize.outWidth, optionsSize.outHeight)
        val maxSide = 1500 // Set the desired max side length

        var scale = 1
        var currentMaxSize = maxSize
        // The loop halves the size until it drops below 1500. A 4000 px side gives 2000 (scale 2),
        // then 1000 (scale 4), so the decode is about 1000 px. A side of exactly 1500 still gets
        // scale 2.
        while (currentMaxSize >= maxSide) {
            currentMaxSize /= 2
            scale *= 2
        }

        val stream = FileInputStream(photoFile)
        val optionsDecode = BitmapFactory.Options()
        optionsDecode.inSampleSize = scale // Set the scale to reduce the image size
        var bitmap = BitmapFactory.decodeStream(stream, null, optionsDecode)
        stream.close()

        // The rotation is read before the file is overwritten, because the re-encoded JPEG has no
        // EXIF tag, so the turn must be stored in the pixels.
        val rotation = ExifUtils.readRotation(photoFile)
        if (rotation != 0 && bitmap != null) {
            val rotated = BitmapUtils.rotate(bitmap, rotation)
            bitmap.recycle()
            bitmap = rotated
        }

        // Write the scaled bitmap back over the original file
        bitmap?.let { scaled ->
            FileOutputStream(photoFile).use { out ->
                scaled.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        }
    }

    /**
     * Returns true only if both the copy and the resize succeed. Only IOException is caught around
     * the copy, so other copy failures propagate to the caller.
     */
    fun saveCapturedPhoto(pictureUri: Uri, context: Context, photoFile: File): Boolean {
        val copied = try {
            FileCopier.copyUri(context, pictureUri, photoFile)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
        if (copied) {
            try {
                resizePhotoFile(photoFile)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return copied
    }

    fun createCaptureIntent(photoUri: Uri, additionalIntent: Intent?): Intent {
        val pickerIntent = additionalIntent
            ?: Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/*"; }

        // The camera writes its full-size image to photoUri. The chooser offers the picker and
        // adds the camera as an extra initial choice.
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        }.let {
            Intent.createChooser(pickerIntent, "").apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(it))
            }
        }
    }
}
