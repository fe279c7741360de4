/*
 * Supplies the enter animation for the screen revealed by a pop: it slides in moving rightward
 * over 50 ms. The shared instance is passed as popEnterTransition.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

class SecondRouteBuilder : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        return transitionScope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(50))
    }
    companion object {
        val instance = SecondRouteBuilder()
    }
}
