/*
 * A coroutine context element that carries a continuation interceptor and an atomic counter
 * starting at zero; its four overrides only call the default behaviour of
 * CoroutineContext.Element.
 */
package androidx.room

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal class h_2(val a: ContinuationInterceptor) : CoroutineContext.Element {
    val b = AtomicInteger(0)

    override val key: CoroutineContext.Key<h_2>
        get() = a_2

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return super.get(key)
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return super.fold(initial, operation)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return super.minusKey(key)
    }

    /**
     * The companion object is the element's key, so context[h_2] returns this element when it is
     * present.
     */
    companion object a_2 : CoroutineContext.Key<h_2>
}
