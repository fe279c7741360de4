package app.places

class CallbackAdapter(
    private val handler: (Any?) -> Unit
) : vg.h_2<Any?> {
    /**
     * Passes every value to the handler unchanged, null included.
     */
    override fun a(value: Any?) {
        handler(value)
    }
}
