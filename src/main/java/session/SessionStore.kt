package session

import java.util.concurrent.CopyOnWriteArrayList
import tracking.Tracker

/**
 * What the session keeps about the screen: where captured content starts on screen (the offset
 * taken off gesture positions) and the views hidden from capture.
 */
class SessionStore {
    @Volatile
    var offsetX = 0

    @Volatile
    var offsetY = 0

    val occludedViews: MutableList<Tracker> = CopyOnWriteArrayList()
}
