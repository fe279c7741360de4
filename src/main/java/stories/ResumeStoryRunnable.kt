/*
 * Runnable wrapper that calls the given resume function when run.
 */
package stories

class ResumeStoryRunnable(private val resumeStory: () -> Unit) : Runnable {
    override fun run() {
        resumeStory()
    }
}
