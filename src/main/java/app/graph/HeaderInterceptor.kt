/*
 * Rewrites every outgoing request so it carries client identification and the access token,
 * keeping the original method and body. The User-Agent ends with the sdkVersion argument, and
 * Accept-Language is added only when that value is non-null.
 */
package app.graph

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class HeaderInterceptor (
    private val sdkVersion: String,
    private val accessToken: String,
    private val acceptLanguage: String?
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val builder: Request.Builder = original.newBuilder()
        // header() replaces any existing value with the same name instead of adding a second one.
        builder.method(original.method, original.body)
        builder.header("User-Agent", "Mobile Buy SDK Android/17.0.0/$sdkVersion")
        builder.header("X-SDK-Version", "17.0.0")
        builder.header("X-SDK-Variant", "android")
        builder.header("X-Shopify-Storefront-Access-Token", accessToken)
        acceptLanguage?.let { builder.header("Accept-Language", it) }
        return chain.proceed(builder.build())
    }

}
