package data

import android.graphics.Bitmap

/**
 * The frames captured in the session, by capture time, until they are encoded.
 */
class CacheStore {
    private val frames = LinkedHashMap<Long, Bitmap>()

    @Synchronized
    fun put(time: Long, frame: Bitmap) {
        frames[time] = frame
    }
}
