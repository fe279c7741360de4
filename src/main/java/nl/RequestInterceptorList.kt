package nl

import okhttp3.Interceptor

/** The interceptors the geo client adds to every request, in order. */
class RequestInterceptorList : ArrayList<Interceptor>()
