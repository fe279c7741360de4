package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import j6.c0_2

@Composable
fun PlayerEventEffect(player: c0_2, onEvent: (Int) -> Unit) {
    // Keyed on the player: a new player disposes the old listener and builds a fresh one.
    DisposableEffect(player) {
        val listener = PlayerEventListener(onEvent 
        )
        player.m(listener)
        PlayerListenerDisposable(player, listener)
    }
}
