package network2

import android.content.Context
import android.os.Looper
import app.context.ActivityUtils
import app.di.LocalBackend
import config.AppConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The stories SDK as AppApplication.onCreate sets it up. */
object LocalStories {
    fun initApp() {
        val application = RuntimeEnvironment.getApplication()
        ActivityUtils.preferences = application.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE)
        AppConfig.init(application)
        // The SDK keeps its first settings for the whole run; each test starts from empty ones.
        AppConfig.instance.sharedPrefs.edit().clear().commit()
    }

    /** As [initApp], the SDK's client sending to the stories stand-in (stubs/servers/stories.json), nothing asked of it yet. */
    fun serve() {
        initApp()
        ClientProvider.lazyClient.value.client.baseUrl = LocalBackend.storiesUrl
        LocalBackend.storiesAsked.clear()
    }

    /** Runs the main looper until [done] holds; fails after ten seconds. */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }
}
