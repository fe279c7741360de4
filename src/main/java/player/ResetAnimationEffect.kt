/*
 * Stateless player effect emitted after playback stops and the video state resets.
 */
package player

data object ResetAnimationEffect : PlayerEffect()
