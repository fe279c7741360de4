/*
 * Builds a new Coil memory cache per invoke, capped at 0.2 of the app's available memory.
 */
package app.di

import coil.memory.MemoryCache
import com.evtatec.app.AppApplication

class MemoryCacheFactory(private val application: AppApplication) : () -> MemoryCache {
    override fun invoke() = MemoryCache.Builder(application)
        .maxSizePercent(0.2)
        .build()
}
