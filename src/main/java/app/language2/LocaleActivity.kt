/*
 * Applies the app's chosen language to every screen built on this base activity. attachBaseContext
 * builds a configuration from the stored language tag and wraps it, and applyOverrideConfiguration
 * keeps that configuration while honouring only the requested uiMode. onCreate restarts a restored
 * activity once per process, sets the text direction, and listens for a local language-change
 * broadcast that recreates the screen. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package app.language2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.ActivityUtils
import app.context.AppContextWrapper
import logging.Logger
import java.util.Locale

abstract class LocaleActivity : AppCompatActivity() {

    companion object {
        /**
         * Shared by all subclasses in the process; the first onCreate clears it, so the restart
         * below can happen only once per process.
         */
        var isRestarting = true
    }

    override fun applyOverrideConfiguration(newOverrideConfig: Configuration?) {
        Logger.log("applyOverrideConfiguration")
        if (newOverrideConfig != null) {
            val uiMode = newOverrideConfig.uiMode
            // After attachBaseContext, baseContext holds the locale configuration, so copying it
            // here stops an override from resetting the language; uiMode is saved first and
            // restored so night mode still applies.
            newOverrideConfig.setTo(baseContext.resources.configuration)
            newOverrideConfig.uiMode = uiMode
        }

        super.applyOverrideConfiguration(newOverrideConfig)
    }

    override fun attachBaseContext(base: Context?) {
        Logger.log("attachBaseContext")

        super.attachBaseContext(base?.let {
            val configuration = it.resources.configuration
            var temp = Locale(ActivityUtils.getLanguage(it))
            // Tags are split on "-": "pt-BR" becomes Locale("pt", "BR"), a tag with no dash is
            // used whole as the language, and "pt-" gives an empty country.
            if (ActivityUtils.getLanguage(it).contains("-")) {
                val first = ActivityUtils.getLanguage(it).split("-")[0]
                val second = ActivityUtils.getLanguage(it).split("-").getOrNull(1)
                second?.let {
                    temp = Locale(first, second)
                }

            }
            configuration.setLocale(temp)
            val localeList = LocaleList(temp)
            // This also changes the process-wide default locale list, not just this activity's
            // configuration.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            AppContextWrapper(it.createConfigurationContext(configuration))
        })


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("onCreate")

        // Restart once when the first activity is restored from saved state
        if (isRestarting && savedInstanceState != null) {
            // Finishing and starting the same intent with no transition replaces the restored
            // instance with a fresh one, while the rest of this onCreate still runs.
            finish()
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
        isRestarting = false
        val window = window;

        val language = ActivityUtils.getLanguage(this)
        // Only the exact tag "ar" selects right-to-left; every other value, including regional
        // forms, is left-to-right.
        if (language == "ar") {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }


        LocalBroadcastManager.getInstance(this).registerReceiver(languageReceiver, IntentFilter("broadcast_language_changed"))
    }

    override fun onDestroy() {
        Logger.log("mMessageReceiver Destroy")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(languageReceiver)
        super.onDestroy()
    }

    private val languageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.log("mMessageReceiver ${intent.action}")
            if (intent.action == "broadcast_language_changed") {
                Logger.log("mMessageReceiver Recreate")
                // recreate builds a new instance, which runs attachBaseContext again and so picks
                // up the newly stored language.
                recreate()
            }
        }
    }

}
