package model

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The composables registered to be hidden from capture.
 */
class OccludedComposableRegistry {
    val occludeComposableList: MutableList<OccludedComposable> = CopyOnWriteArrayList()
}
