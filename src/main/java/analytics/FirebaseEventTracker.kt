/*
 * Copies each event's params into a Bundle and logs it to Firebase Analytics on the IO dispatcher,
 * using a separate coroutine per event whose failures are discarded.
 */
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FirebaseEventTracker(
  private val ioDispatcher: CoroutineDispatcher,
  private val firebaseAnalytics: FirebaseAnalytics
) : EventTracker {

  private val exceptionHandler = FirebaseExceptionHandler()

  override fun track(event: AnalyticsEvent) {
    // This launch is not a child of the caller's coroutine, so the caller moves on to later
    // trackers without waiting for Firebase logging.
    val scope = ioDispatcher + exceptionHandler
    CoroutineScope(scope).launch {
      val analyticsBundle = Bundle().apply {
        event.params?.forEach {
          putString(it.key, it.value)
        }
      }
      firebaseAnalytics.logEvent(event.name, analyticsBundle)
    }
  }

  class FirebaseExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      // do nothing
    }
  }
}
