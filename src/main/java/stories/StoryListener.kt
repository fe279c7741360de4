package stories

import android.view.MotionEvent

/**
 * The host of the story pages: moves between stories and lends the page gestures it does not
 * handle itself.
 */
interface StoryListener {
    fun goPrevious()
    fun goNext()
    fun openCurrentStory()
    fun openStory(widgetId: Long, storyId: Long)

    /** Stops the pager from swiping while a page is dragged. */
    fun disableUserInput()
    fun enableUserInput()
    fun isLastPage(index: Int): Boolean

    /** Whether a page dragged against [orientation] may be dismissed instead of paging on. */
    fun canSwipe(orientation: Int): Boolean
    fun isTalkBackEnabled(): Boolean

    /** Hands a touch the page did not use to the host. */
    fun dispatchTouch(event: MotionEvent)
}
