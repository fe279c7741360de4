/*
 * Shrinks an image file toward size bounds, turns it upright from its EXIF orientation, and
 * re-encodes it in the configured format and quality. compress reads the image bounds first to
 * choose a power-of-two sample size, then decodes, rotates and writes to a temporary file. It
 * renames that file into place and deletes the input when the output path differs. isCompressible
 * only reports whether any compress call on this instance has succeeded.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageCompressor(
    private val maxWidth: Int,
    private val maxHeight: Int,
    private val outputFormat: Bitmap.CompressFormat,
    private val quality: Int,
) : Compressor {

    /**
     * Set after the first successful compress and never reset, so it applies to every file, not
     * just the one passed in.
     */
    private var compressed = false

    @Throws(IOException::class)
    override fun compress(image: File): File {
        val options = BitmapFactory.Options().apply {
            // Reading bounds only fills outWidth and outHeight without allocating pixels.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(image.absolutePath, options)
        val sampleSize = run {
            var size = 1
            // The sample size stays 1 when the image already fits inside both bounds.
            if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
                var halfHeight: Int = options.outHeight / 2
                var halfWidth: Int = options.outWidth / 2
                // Doubling continues only while both halved sides still meet the bounds. For
                // example, 4000x3000 with a 1000x1000 limit gives size 2, because the next check
                // 1000>=1000 but 750<1000 stops the loop; the decoded 2000x1500 bitmap still
                // exceeds the limit.
                while (halfHeight / size >= maxHeight && halfWidth / size >= maxWidth) {
                    size *= 2
                }
            }
            size
        }
        options.apply {
            inSampleSize = sampleSize
            inJustDecodeBounds = false
        }
        val imageBitmap = BitmapFactory.decodeFile(image.absolutePath, options)
        val matrix = Matrix()
        val exif = ExifInterface(image.absolutePath)
        // Any orientation other than these three rotations leaves the matrix as identity, so no
        // rotation is applied.
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90f)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.postRotate(270f)
            }
        }
        val rotatedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.width, imageBitmap.height, matrix, true)
        // Works out the input's format from its extension; anything other than png or webp,
        // including jpeg or no extension, counts as JPEG.
        val outputExtension = when (image.extension.lowercase()) {
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        // When the formats match, the input path itself is overwritten; otherwise the base name
        // gets the new extension, so photo.png with JPEG output becomes photo.jpg.
        val outputFile = if (outputFormat == outputExtension) image else File(
            image.absolutePath.substringBeforeLast(".") + "." + when (outputFormat) {
                Bitmap.CompressFormat.PNG -> "png"
                Bitmap.CompressFormat.WEBP -> "webp"
                else -> "jpg"
            }
        )
        // The input is deleted only after the new file is fully written, so a failed write leaves it on disk.
        outputFile.parentFile?.mkdirs()
        val tempFile = File(outputFile.absolutePath + ".tmp")
        var stream: FileOutputStream? = null
        var written = false
        try {
            stream = FileOutputStream(tempFile.absolutePath)
            written = rotatedBitmap.compress(outputFormat, quality, stream)
        } finally {
            // The stream is flushed and closed even when compress throws.
            stream?.flush()
            stream?.close()
        }
        // A failed encode or rename removes the temporary file and throws, which leaves the input
        // untouched.
        if (!written || !tempFile.renameTo(outputFile)) {
            tempFile.delete()
            throw IOException("Could not write " + outputFile.absolutePath)
        }
        // The input is removed only when the output went to a different path.
        if (outputFile != image) image.delete()
        compressed = true
        return outputFile
    }

    override fun isCompressible(image: File): Boolean {
        return compressed
    }

}
