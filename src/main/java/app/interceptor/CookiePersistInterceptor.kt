/*
 * Replaces the cookies stored in NetworkPreference with the Set-Cookie values of each response
 * that has any, and saves them under "PREF_COOKIES" for later requests. Responses without
 * Set-Cookie leave the stored set untouched.
 */
package app.interceptor

import app.network.NetworkPreference
import okhttp3.Interceptor
import okhttp3.Response

class CookiePersistInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val headers = response.headers
        if (headers.values("Set-Cookie").isNotEmpty()) {
            val cookies = NetworkPreference.getCookies() as HashSet
            cookies.clear()
            for (singleCookie in headers.values("Set-Cookie")) {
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
