/*
 * Supplies the exit animation for a screen being covered by a forward navigation: it slides out
 * toward the left over 50 ms. The shared instance is passed as exitTransition.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

class FirstRouteAltBuilder : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        return transitionScope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(50))
    }
    companion object {
        val instance = FirstRouteAltBuilder()
    }
}
