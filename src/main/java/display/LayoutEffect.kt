/*
 * Sealed layout effects; its one variant carries a height multiplier defaulting to zero.
 */
package display

sealed class LayoutEffect {
    data class AdjustFirstStoryHeight(val heightMultiplier: Float = 0f) : LayoutEffect()
}
