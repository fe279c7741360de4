/*
 * Supplies a coroutine exception handler that discards every uncaught exception reaching it, so
 * those failures go unreported.
 */
package com.evtatec.businesslogic.viewmodels.store

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registered under the CoroutineExceptionHandler key, so launching with this element installs it.
 */
internal class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are ignored
    }
}
