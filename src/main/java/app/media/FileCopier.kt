/*
 * Copies the bytes behind a content or file Uri into a destination file, creating the file's
 * parent folders first and skipping the copy when a file Uri already points at that same path.
 */
package app.media

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

object FileCopier {
    fun copyUri(context: Context, src: Uri, dst: File) {
        dst.parentFile?.mkdirs()
        // Nothing to copy when the source already is the destination file
        if (src.scheme == "file") {
            src.path?.let { p ->
                val f = File(p)
                if (f.exists() && f.path == dst.path) return
            }
        }
        // When the resolver hands back no stream, nothing is written and no error is raised.
        context.contentResolver.openInputStream(src)?.use { ins ->
            FileOutputStream(dst).use { out ->
                val buf = ByteArray(8192)
                while (true) {
                    val n = ins.read(buf)
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (n <= 0) break
                    out.write(buf, 0, n)
                }
            }
        }
    }
}
