/*
 * Adds every cookie held by NetworkPreference to the outgoing request as a separate Cookie header,
 * then passes the rebuilt request down the chain.
 */
package app.interceptor

import app.network.NetworkPreference
import okhttp3.Interceptor
import okhttp3.Response
import logging.Logger

class CookieInjectInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for (cook in NetworkPreference.getCookies()) {
            builder.addHeader("Cookie", cook)
            Logger.log("adding cookie")
        }
        return chain.proceed(builder.build())
    }
}
