package app.screenshot

/**
 * How much a capture is scaled down from the screen.
 */
class ScalingFactor
