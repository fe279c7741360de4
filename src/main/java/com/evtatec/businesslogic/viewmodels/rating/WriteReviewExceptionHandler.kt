/*
 * A coroutine exception handler whose handleException discards every exception it is given.
 */
package com.evtatec.businesslogic.viewmodels.rating

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registered under CoroutineExceptionHandler.Key, which lets a coroutine context find it.
 */
class WriteReviewExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(
    CoroutineExceptionHandler.Key
) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Failures of coroutines launched with this handler are ignored.
    }
}
