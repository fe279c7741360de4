/*
 * Runnable that, for any kind, casts its target to StoryFragment and calls
 * requestProgressFocus(true) on it.
 */
package tasks

import stories.StoryFragment

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (this.kind) {
            else -> {
                (target as StoryFragment).let {
                    it.requestProgressFocus(true)
                }
            }
        }
    }
}
