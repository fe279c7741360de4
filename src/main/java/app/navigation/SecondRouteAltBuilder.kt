/*
 * Supplies the exit animation for a screen being popped: it slides out of the container toward the
 * right over 50 ms. The shared instance is passed as popExitTransition.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

class SecondRouteAltBuilder : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        return transitionScope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(50))
    }
    companion object {
        val instance = SecondRouteAltBuilder()
    }
}
