/*
 * Holds one shared reference to the `SearchForCountryLambda` composable for reuse.
 */
package app.ui

import androidx.compose.runtime.Composable

object ComposableCache {
    val composableLambda: @Composable () -> Unit = SearchForCountryLambda.instance
}
