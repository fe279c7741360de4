/*
 * Wraps the resumeStory lambda as a Runnable that calls it when run.
 */
package stories

class ResumeStoryRunnable2 (private val resumeStory: () -> Unit) :Runnable{
    override fun run() {
        resumeStory.invoke()
    }
}
