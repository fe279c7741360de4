/*
 * Receives a WebView script result; the value is ignored, and AppConfig.instance is read only when
 * the owner's story is non-null.
 */
package stories

import android.webkit.ValueCallback
import config.AppConfig

class ScriptResultCallback(private val owner: StoryFragment) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if (null !== owner.story) {
            AppConfig.instance
        }
    }
}
