/*
 * Hosts the Compose UI and routes what arrives in intents: a "notification_id" extra goes to
 * MainViewModel.notifyInStock, and a link URI goes to AppRouter. On a cold start the URI is moved
 * into a "deeplink" extra on a fresh intent, so the composed content can read it later. When a
 * later intent arrives, onNewIntent passes the link straight to appNavigator, but only once that
 * router has been assigned.
 */
package com.evtatec.app.presentation

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.firebase.messaging.FirebaseMessaging
import com.evtatec.businesslogic.viewmodels.MainViewModel
import logging.Logger
import app.navigation.AppRouter
import app.navigation.MainContentLambda2
import navigation.BaseActivity
import app.main.push.FcmTokenListener

class MainActivity : BaseActivity() {
    private val viewModel: MainViewModel by viewModels()
    /**
     * Nothing here assigns appNavigator, so onNewIntent checks isInitialized before using it.
     */
    lateinit var appNavigator: AppRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        intent.extras?.apply {
            getString("notification_id")?.let { nid ->
                viewModel.notifyInStock(nid)
            }
        }
        if (intent.data != null) {
            // The replacement intent carries only the "deeplink" extra and no data URI, so later
            // readers must look at the extra.
            val deeplinkIntent = Intent(this.applicationContext, MainActivity::class.java)
            deeplinkIntent.putExtras(Bundle().apply {
                putString("deeplink", intent.data.toString())
            })
            setIntent(deeplinkIntent)
            Logger.log("Deeplink hai ${intent.extras?.getString("deeplink")}")
        }
        // The FCM token arrives asynchronously, and FcmTokenListener receives the view model to
        // act on it.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenListener(viewModel))
        setContent {
            MainContentLambda2(this@MainActivity)()
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.log("onNewIntent Called")
        intent.extras?.apply {
            getString("notification_id")?.let { nid ->
                viewModel.notifyInStock(nid)
            }
        }
        // Before the router is set, links in new intents are dropped, though the notification id
        // above is still handled.
        if (::appNavigator.isInitialized) {
            if (intent.data != null) {
                appNavigator.handleUrl(intent.data.toString())
            } else if (!intent.extras?.getString("deeplink").isNullOrEmpty()) {
                appNavigator.handleUrl(intent.extras?.getString("deeplink") ?: "")
            }
        }
    }
}
