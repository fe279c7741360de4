/*
 * Maps URL annotations to URLSpan objects weakly, so an entry is dropped once its annotation key
 * is no longer referenced.
 */
package ui.text

import android.text.style.URLSpan
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import java.util.WeakHashMap

@OptIn(ExperimentalTextApi::class)
internal class LinkSpanCache {
    @JvmField
    val linkSpans = WeakHashMap<UrlAnnotation, URLSpan>()
}
