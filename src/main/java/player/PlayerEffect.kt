package player

/**
 * A one-time event of the video player, emitted by VideoController for the screen to act on.
 */
sealed class PlayerEffect
