package config

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.calbedex.android_sdk.db.StorifymeDatabase
import theme.omniful.hachiko.R
import java.io.File

/**
 * Settings and shared resources of the stories SDK, built once from the application context by
 * [init]. Stories are loaded from [getBaseUrl] for the account [appId].
 */
class AppConfig private constructor(context: Context) {

    val appId: String = APP_ID

    val resources: Resources = context.resources

    /**
     * SDK values: cached widget heights, audio choices and the "calbedex_me_" keys stories store.
     */
    val sharedPrefs: SharedPreferences = context.getSharedPreferences("calbedex_me", Context.MODE_PRIVATE)

    /**
     * Directory of the downloaded story images; created on first use.
     */
    val cacheDir: Lazy<File> = lazy { File(context.cacheDir, "calbedex_me_images").apply { mkdirs() } }

    /**
     * Shown behind the story pages while they load.
     */
    val backgroundColor: Int = ContextCompat.getColor(context, R.color.stories_background)

    /**
     * Opened on first use and shared through StorifymeDatabase.instance.
     */
    val database: StorifymeDatabase by lazy {
        StorifymeDatabase.instance ?: synchronized(StorifymeDatabase::class.java) {
            StorifymeDatabase.instance ?: Room.databaseBuilder(
                context,
                StorifymeDatabase::class.java,
                "calbedex_me.db"
            ).fallbackToDestructiveMigration().build().also { StorifymeDatabase.instance = it }
        }
    }

    fun getBaseUrl(): String = BASE_URL

    companion object {
        private const val APP_ID = "YOUR_APP_ID"
        private const val BASE_URL = "https://stories.calbedex.example/"

        lateinit var instance: AppConfig
            private set

        /**
         * Builds the configuration from the application context; later calls keep the first one.
         */
        @Synchronized
        fun init(context: Context) {
            if (!::instance.isInitialized) {
                instance = AppConfig(context.applicationContext)
            }
        }
    }
}
