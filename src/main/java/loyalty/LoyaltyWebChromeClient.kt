package loyalty

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import logging.Logger

/**
 * Chrome client of the loyalty page: the page's script messages go to the app log.
 */
class LoyaltyWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Logger.log("Loyalty page: ${consoleMessage.message()}")
        return true
    }
}
