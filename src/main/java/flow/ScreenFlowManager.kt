package flow

import android.app.Activity
import app.gesture.EventBuffer
import app.gesture.FlowEvent
import app.gesture.ScreenEntry
import app.gesture.SessionTimer
import util.ScreenUtil

/**
 * Turns the flow of screens into the session's screen list in [eventBuffer].
 */
class ScreenFlowManager(private val eventBuffer: EventBuffer) {

    /**
     * Starts a new screen for a shown-screen event, named by the event or else by [activity], unless
     * it is the screen already in front. Does nothing outside a session.
     */
    fun track(activity: Activity?, event: FlowEvent) {
        if (event.type != SCREEN_SHOWN || SessionTimer.startTime == 0L) return
        val name = event.name ?: activity?.javaClass?.simpleName ?: return
        synchronized(eventBuffer) {
            if (eventBuffer.currentScreen == name) return
            eventBuffer.screens.add(ScreenEntry(name, ScreenUtil.secondsSince(SessionTimer.startTime)))
            eventBuffer.screenName = name
        }
    }

    private companion object {
        const val SCREEN_SHOWN = 30
    }
}
