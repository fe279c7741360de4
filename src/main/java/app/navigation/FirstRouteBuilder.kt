/*
 * Supplies the enter animation for a newly pushed screen: it slides into the container moving
 * leftward over 50 ms. The shared instance is passed as enterTransition.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

class FirstRouteBuilder : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        return transitionScope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(50))
    }
    companion object {
        val instance = FirstRouteBuilder()
    }
}
