package app.image

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache {
    // Sized in bytes: the limit is an eighth of the heap, each entry counts its bitmap's byte size.
    val bitmapCache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }
    /**
     * One shared instance, created on first access; lazy initialisation is synchronized.
     */
    companion object { val instance by lazy { BitmapCache() } }
}
