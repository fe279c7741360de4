/*
 * Keeps a listener on the player while in composition and forwards its integer codes to onEvent; a
 * new player replaces the listener.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.media3.common.Player

@Composable
fun PlayerEventEffect(player: Player, onEvent: (Int) -> Unit) {
    DisposableEffect(player) {
        val listener = PlayerEventListener(onEvent 
        )
        player.addListener(listener)
        PlayerListenerDisposable(player, listener)
    }
}
