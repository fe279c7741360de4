/*
 * Builds Coil's disk cache in the app cache directory, capped at 5 MiB (5,242,880 bytes), fresh
 * per invoke.
 */
package app.di

import coil.disk.DiskCache
import com.evtatec.app.AppApplication
import okio.Path.Companion.toOkioPath

class DiskCacheFactory(private val application: AppApplication) : () -> DiskCache {
    override fun invoke() = DiskCache.Builder()
        .directory(application.cacheDir.toOkioPath())
        .maxSizeBytes(5L * 1024 * 1024)
        .build()
}
