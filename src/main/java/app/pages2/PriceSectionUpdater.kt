/*
 * Composable lambda that draws PagerIndicator with the two stored integers, in order.
 */
package app.pages2

import androidx.compose.runtime.Composable

internal class PriceSectionUpdater(private val first: Int, private val second: Int) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PagerIndicator(first, second)
    }
}
