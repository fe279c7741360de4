package touch

import java.util.concurrent.CopyOnWriteArrayList
import model.PendingTouch

/**
 * Touches seen before their gestures were recognised, until a gesture at their place takes them.
 */
class PendingTouchStore {
    val touches: MutableList<PendingTouch> = CopyOnWriteArrayList()
}
