package startup

import android.content.Context
import config.AppConfig

/**
 * Sets up the embedded SDKs the application needs before any screen opens.
 */
object AppInitializer {

    /**
     * Builds the stories SDK configuration from the application context; later calls keep it.
     */
    fun init(context: Context) {
        AppConfig.init(context)
    }
}
