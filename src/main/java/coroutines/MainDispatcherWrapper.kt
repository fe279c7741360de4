/*
 * Wraps the main coroutine dispatcher and forwards dispatching, the immediate lookup and delay
 * scheduling to the dispatcher held in a SafeValue. Every forwarding call reads through
 * SafeValue.get, which counts readers and, if a writer location is recorded, stores an
 * IllegalStateException chained to it. Delay calls fall back to DefaultDelay when the held
 * dispatcher does not implement Delay.
 */
package coroutines

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class MainDispatcherWrapper(mainDispatcher: MainCoroutineDispatcher) : MainCoroutineDispatcher(), Delay {
    val delegate = SafeValue<CoroutineDispatcher>(mainDispatcher)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        delegate.get().dispatch(context, block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        delegate.get().dispatchYield(context, block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return delegate.get().isDispatchNeeded(context)
    }

    override val immediate: MainCoroutineDispatcher
        get() {


            // Reads the holder once so the cast and the immediate access below see the same
            // instance.
            val delegate = delegate.get()
            // MainCoroutineDispatcher.immediate is non-null, so this wrapper is returned only when
            // the held dispatcher is not a MainCoroutineDispatcher; otherwise callers get the held
            // dispatcher's own immediate variant, which bypasses this wrapper.
            val immediate = (delegate as? MainCoroutineDispatcher)?.immediate
            return immediate ?: this
        }

    /**
     * Dispatchers that do not implement Delay get their timed resumes from DefaultDelay instead.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        ((delegate.get() as? Delay) ?: DefaultDelay).scheduleResumeAfterDelay(timeMillis, continuation)
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return ((delegate.get() as? Delay) ?: DefaultDelay).invokeOnTimeout(timeMillis, block, context)
    }

    /**
     * Holds a value and records reads that overlap with a write in progress.
     */
    class SafeValue<T>(initialValue: T) {
        /**
         * Used only in the message of the concurrent-use exception.
         */
        val name = "Dispatchers.Main"

        /**
         * Keeps only the most recent clash, so later clashes overwrite earlier ones.
         */
        @Volatile
        private var exceptionWhenReading: Any? = null

        /**
         * Holds a Throwable capturing the stack of the latest get call.
         */
        @Volatile
        private var reader: Any? = null

        /**
         * Number of get calls currently between increment and decrement.
         */
        @Volatile
        private var readers: Int = 0

        /**
         * A Throwable marking where a write is in progress; null means no write.
         */
        @Volatile
        private var writer: Any? = null

        /**
         * Typed Any? so it matches the Any-typed reference updater.
         */
        @Volatile
        private var _value: Any? = initialValue

        fun get(): T {
            // Allocates a fresh Throwable on every read to capture the caller's stack.
            readerUpdater.set(this, Throwable("reader location"))
            readersUpdater.incrementAndGet(this)
            val writerLocation = writerUpdater.get(this) as Throwable?
            if (writerLocation != null) {
                // The read is not blocked; it still returns the current value after recording the
                // clash.
                exceptionWhenReadingUpdater.set(
                    this,
                    IllegalStateException("$name is used concurrently with setting it", writerLocation)
                )
            }
            val value = valueUpdater.get(this)
            // Decremented only after the value is read, so readers stays above zero for the whole
            // read.
            readersUpdater.decrementAndGet(this)
            // The cast is unchecked; the result has type T only because the constructor stored a
            // T.
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        companion object {
            // The field names below are looked up by the updaters
            @JvmField
            val readerUpdater: AtomicReferenceFieldUpdater<SafeValue<*>, Any> =
                AtomicReferenceFieldUpdater.newUpdater(SafeValue::class.java, Any::class.java, "reader")

            /**
             * AtomicIntegerFieldUpdater needs a volatile field of primitive int, which is why
             * readers is a non-null Int.
             */
            @JvmField
            val readersUpdater: AtomicIntegerFieldUpdater<SafeValue<*>> =
                AtomicIntegerFieldUpdater.newUpdater(SafeValue::class.java, "readers")

            @JvmField
            val writerUpdater: AtomicReferenceFieldUpdater<SafeValue<*>, Any> =
                AtomicReferenceFieldUpdater.newUpdater(SafeValue::class.java, Any::class.java, "writer")

            @JvmField
            val exceptionWhenReadingUpdater: AtomicReferenceFieldUpdater<SafeValue<*>, Any> =
                AtomicReferenceFieldUpdater.newUpdater(SafeValue::class.java, Any::class.java, "exceptionWhenReading")

            @JvmField
            val valueUpdater: AtomicReferenceFieldUpdater<SafeValue<*>, Any> =
                AtomicReferenceFieldUpdater.newUpdater(SafeValue::class.java, Any::class.java, "_value")
        }
    }

}
