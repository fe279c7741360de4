package model

/**
 * What is known about the view a gesture landed on, gathered from the touches seen at its place.
 */
class GestureDetails {
    private val infos = ArrayList<Any?>()

    fun attach(info: Any?) {
        infos.add(info)
    }
}
