package app.interceptor

import android.util.Log
import lx.Response
import lx.u_2
import qx.g_2
import xy.a_2

class LoggingInterceptor : u_2 {
    override fun a(chain: g_2): Response {
        // Locking on this instance runs requests through this interceptor one at a time, including
        // the network wait.
        synchronized(this){
            val request = chain.e
            Log.d("BasicAuthInterceptor", "intercept: ${request.c}")
            val response = chain.c(request)
            try {
                a_2.b.d("BasicAuthInterceptor ${response.C} ")
                when(response.C){
                    200 ->{
                    }
                    else ->{
                    }
                }
            }catch (e: Exception){
                a_2.b.c("BasicAuthInterceptor exception $e ")
            }
            return response
        }

    }
}
