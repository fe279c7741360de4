/*
 * Logs request headers and the response code, then returns the response unchanged. The
 * synchronized block runs calls on one instance one at a time, network call included. Errors while
 * logging the code are caught and reported, but failures from proceed propagate.
 */
package app.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import logging.Logger

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        synchronized(this){
            val request = chain.request()
            Log.d("BasicAuthInterceptor", "intercept: ${request.headers}")
            val response = chain.proceed(request)
            try {
                Logger.log("BasicAuthInterceptor ${response.code} ")
                when(response.code){
                    200 ->{
                    }
                    else ->{
                    }
                }
            }catch (e: Exception){
                Logger.error("BasicAuthInterceptor exception $e ")
            }
            return response
        }

    }
}
