/*
 * Forwards a Call's state queries, cancellation, request and timeout to a wrapped Call of another
 * body type, leaving execute, enqueue and clone to subclasses.
 */
package call.adapter.coroutines

import okhttp3.Request
import okio.Timeout
import retrofit2.Call

internal abstract class DelegatingCall<TIn, TOut>(
    protected val delegate: Call<TIn>
) : Call<TOut> {

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun cancel() {
        delegate.cancel()
    }

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
