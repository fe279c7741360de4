package app.interceptor

import app.network.NetworkPreference
import lx.Response
import lx.u_2
import lx.z_2
import qx.g_2
import xy.a_2

class CookieInjectInterceptor : u_2 {

    override fun a(chain: g_2): Response {
        val request = chain.e
        val builder = z_2.a_2(request)
        // Each stored cookie is added as its own Cookie header. An empty set leaves the request
        // unchanged.
        for (cook in NetworkPreference.cookies) {
            builder.a("Cookie", cook)
            a_2.a("adding cookie")
        }
        return chain.c(builder.b())
    }
}
