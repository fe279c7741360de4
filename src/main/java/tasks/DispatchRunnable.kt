package tasks

import deferred.DeferredAction
import futures.FutureBridge
import stories.StoryFragment

/**
 * kind selects how target is cast. A target of another type makes run throw ClassCastException.
 */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (this.kind) {
            // Resolves with null, not with a value.
            1 -> (target as FutureBridge.Resolver).resolve(null)
            2 -> {
                (target as DeferredAction).owner!!
                throw NullPointerException()
            }
            else -> {
                (target as StoryFragment).let {
                    it.requestProgressFocus(true)
                }
            }
        }
    }
}
