package app.gesture

/**
 * The names of the latest screens tracked, oldest first, at most [CAPACITY] of them.
 */
class MemoryBuffer {
    private val names = ArrayDeque<String>()

    @Synchronized
    fun add(name: String) {
        if (names.size == CAPACITY) names.removeFirst()
        names.addLast(name)
    }

    private companion object {
        const val CAPACITY = 20
    }
}
