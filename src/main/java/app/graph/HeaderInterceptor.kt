package app.graph

import java.io.IOException
import lx.Response
import lx.u_2
import lx.z_2

internal class HeaderInterceptor (
    private val sdkVersion: String,
    private val accessToken: String,
    private val acceptLanguage: String?
) : u_2 {
    /**
     * Rebuilds each request from the original with the same method and body, then adds the client
     * headers.
     */
    @Throws(IOException::class)
    override fun a(chain: qx.g_2): Response {
        val original: z_2 = chain.e
        val builder: z_2.a_2 = z_2.a_2(original)
        builder.f(original.b, original.d)
        builder.d("User-Agent", "Mobile Buy SDK Android/17.0.0/$sdkVersion")
        builder.d("X-SDK-Version", "17.0.0")
        builder.d("X-SDK-Variant", "android")
        // The access token is attached to every request that passes through this interceptor.
        builder.d("X-Shopify-Storefront-Access-Token", accessToken)
        // Accept-Language is left out entirely when no language is given.
        acceptLanguage?.let { builder.d("Accept-Language", it) }
        // Only the rebuilt request goes down the chain.
        return chain.c(builder.b())
    }

}
