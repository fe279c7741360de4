package app.account

import androidx.core.util.Consumer

/**
 * Wrapper function class for callback functions
 */
class CallbackConsumer(val function: (Any) -> Unit) : Consumer<Any> {
    /**
     * Invokes the function with the supplied value
     */
    override fun accept(obj: Any) {
        // Forwards each value unchanged, and exceptions from the function reach the caller.
        function.invoke(obj)
    }
}
