/*
 * Receives player effects collected from a controller's event flow; error and reset-animation
 * effects are matched but trigger no action.
 */
package app.player

import kotlinx.coroutines.flow.FlowCollector
import player.PlayerErrorEffect
import player.PlayerEffect
import player.ResetAnimationEffect

object PlayerEventCollector : FlowCollector<PlayerEffect> {
	override suspend fun emit(value: PlayerEffect) {
		when (value) {
			is PlayerErrorEffect -> {
			}

			is ResetAnimationEffect -> {
			}
		}
	}
}
