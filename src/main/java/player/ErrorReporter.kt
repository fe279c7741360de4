/*
 * Reports the current player's error on the controller's event stream; without a player, nothing
 * is emitted.
 */
package player

class ErrorReporter(private val controller: VideoController) {
    suspend fun report() {
        controller.state.value.player?.let {
            // With no error present, the message becomes the text "null" and the code is -1.
            controller._events.emit(
                PlayerErrorEffect(
                    message = it.playerError?.message.toString(),
                    code = it.playerError?.errorCode ?: -1
                )
            )
        }
    }
}
