package app.places

import address.sheet.IgnoreStringAction

class ErrorListener : vg.g_2 {

    private val onError: (String) -> Unit =
        IgnoreStringAction.instance

    override fun c(e: Exception) {
        // A null message is sent as the text "null", because toString is called on it.
        onError.invoke(e.message.toString())
    }
}
