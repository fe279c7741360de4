package stories

import android.webkit.ValueCallback

/**
 * Receives the result of a story page helper call. The helpers only act on the page and return
 * nothing the SDK uses, so the value is dropped.
 */
class JsResultCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // nothing to read back
    }
}
