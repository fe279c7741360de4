/*
 * Sets up process-wide state when the app starts: a Coil image loader with memory and disk caches,
 * three named SharedPreferences files handed to static holders, a one-time device id and the app
 * config. In onCreate the preferences must be assigned before anything reads them, so the device
 * id check comes only after NetworkPreference has its file.
 */
package com.evtatec.app

import android.content.Context
import androidx.core.content.edit
import app.di.BaseApplication
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.util.DebugLogger
import app.context.ActivityUtils
import app.network.NetworkPreference
import app.prefs.AppPreferences
import config.AppConfig
import startup.AppInitializer
import java.util.UUID

class AppApplication : BaseApplication(), ImageLoaderFactory {


    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this).memoryCache { MemoryCache.Builder(this).build() }
            .diskCache { DiskCache.Builder().directory(cacheDir.resolve("image_cache")).build() }
            .logger(DebugLogger())
            .respectCacheHeaders(false).build()
    }

    override fun onCreate() {
        super.onCreate()
        AppInitializer.init(this)
        AppPreferences.preferences =
            getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        ActivityUtils.preferences =
            getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE)
        NetworkPreference.preferences =
            getSharedPreferences("NetworkPrefs", Context.MODE_PRIVATE)
        // A new id is written only when the stored one is empty, so it stays stable across
        // launches; it looks like "android-" followed by a random UUID.
        if (NetworkPreference.getDeviceId().isEmpty()) {
            // Generate a new UUID and save it
            val deviceId = "android-${UUID.randomUUID()}"
            NetworkPreference.preferences.edit {
                putString("device_id", deviceId)
                apply()
            }
        }
        // The stories SDK reads its settings and database through this from now on.
        AppConfig.init(this)
    }

}
