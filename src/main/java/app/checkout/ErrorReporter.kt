/*
 * For a non-null throwable, launches EligibilityChecker in the manager's scope, which emits the
 * throwable's message as an ErrorEvent on reviewEvents.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ErrorReporter(private val `this$0`: IntegrationManager) : (Throwable?) -> Unit {
  override fun invoke(throwable: Throwable?) {
    throwable?.let {
      CoroutineScope(`this$0`.scope)
        .launch(block = EligibilityChecker(`this$0`, it))
    }
  }
}
