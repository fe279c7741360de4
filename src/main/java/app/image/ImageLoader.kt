/*
 * Fetches one image over HTTP on the calling coroutine's dispatcher, then stores and shows it. The
 * bitmap goes to the shared memory cache first, then to a PNG file, and only then to the view, so
 * a failed disk write still shows the image. An IOException or an undecodable stream leaves the
 * cache, file and view untouched.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the image at [url], keeps it in the memory cache and on disk under the URL's hash,
 * and shows it in [view] on the main thread.
 */
class ImageLoader(
    private val cache: BitmapCache,
    private val url: String,
    private val view: ImageView
) {
    suspend fun load() {
        var stream: InputStream? = null
        val bmp = try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.doInput = true; conn.connect()
            stream = conn.inputStream
            BitmapFactory.decodeStream(stream)
        } catch (e: IOException) { null } finally { stream?.close() }
        if (bmp != null) {
            cache.bitmapCache.put(url, bmp)
            val file = File(AppConfig.instance.cacheDir.value, url.hashCode().toString())
            if (file.parentFile == null || !(file.parentFile?.exists() ?: false)) file.parentFile?.mkdirs()
            try { FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            catch (e: IOException) { e.printStackTrace() }
            // The view may only be touched on the main thread, hence this switch after the
            // blocking work.
            withContext(Dispatchers.Main) { view.setImageBitmap(bmp) }
        }
    }
}
