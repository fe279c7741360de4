/*
 * Runs the supplied resume function, exactly as ResumeStoryRunnable does.
 */
package stories

class ResumeStoryTask(private val resumeStory: () -> Unit) : Runnable {
    override fun run() {
        resumeStory()
    }
}
