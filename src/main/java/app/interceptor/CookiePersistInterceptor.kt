package app.interceptor

import app.network.NetworkPreference
import lx.Response
import lx.u_2
import qx.g_2

class CookiePersistInterceptor : u_2 {
    override fun a(chain: g_2): Response {
        val response = chain.c(chain.e)
        val headers = response.E
        // Only responses carrying Set-Cookie replace the stored cookies. Others leave them
        // untouched.
        if (headers.s("Set-Cookie").isNotEmpty()) {
            // Throws if the stored set is not a HashSet. New cookies replace old ones rather than
            // merging.
            val cookies = NetworkPreference.cookies as HashSet
            cookies.clear()
            for (singleCookie in headers.s("Set-Cookie")) {
                cookies.add(singleCookie)
            }
            val editor = NetworkPreference.preferences.edit()
            editor.putStringSet("PREF_COOKIES", cookies) //save cookies
            editor.apply()
            editor.apply()
        }
        return response
    }
}
