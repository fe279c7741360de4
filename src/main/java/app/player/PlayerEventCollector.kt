package app.player

import kotlinx.coroutines.flow.FlowCollector
import player.PlayerErrorEffect
import player.PlayerEvent
import player.ResetAnimationEffect

object PlayerEventCollector : FlowCollector<PlayerEvent> {
	/**
	 * Matched event kinds cause no action; collecting only drains the flow.
	 */
	override suspend fun emit(value: PlayerEvent) {
		when (value) {
			is PlayerErrorEffect -> {
			}

			is ResetAnimationEffect -> {
			}
		}
	}
}
