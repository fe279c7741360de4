package player

class ErrorReporter(private val controller: VideoController) {
    /**
     * Emits nothing without a player; a null A() gives message "null".
     */
    suspend fun report() {
        controller.state.value.player?.let {
            controller._events.emit(
                PlayerErrorEffect(
                    message = it.A()?.message.toString(),
                    code = it.A()?.a ?: -1
                )
            )
        }
    }
}
