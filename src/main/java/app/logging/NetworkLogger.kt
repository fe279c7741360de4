package app.logging

import logging.Logger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Sends the HTTP log lines of the REST client to the app's debug log.
 */
class NetworkLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger.log(message)
    }
}
