package app.account

import kotlin.coroutines.Continuation

/**
 * Kotlin call forms of [ContinuationUtilsKt.resumeWithError]: the continuation is resumed with an
 * Exception carrying only the message.
 */
fun resumeWithError(message: String, continuation: Continuation<*>) {
    ContinuationUtilsKt.resumeWithError(message, continuation)
}

fun Continuation<*>.resumeWithError(message: String) {
    ContinuationUtilsKt.resumeWithError(message, this)
}
