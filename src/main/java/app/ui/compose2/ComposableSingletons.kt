/*
 * Holds two fixed grid-item composables: a full-width product card placeholder and a 70dp-tall
 * loading row. Storing them as vals in an object gives each one a single shared lambda instance
 * instead of a new one per use.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartPlaceholder
import app.theme.AppColors
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.CircularProgressIndicator

object ComposableSingletons {
    /**
     * The Int item index is ignored, so every placeholder cell looks the same.
     */
    val itemsLambda: @Composable LazyGridItemScope.(Int) -> Unit = {
        ProductCartPlaceholder(Modifier.fillMaxWidth())
    }
    val itemLambda: @Composable LazyGridItemScope.() -> Unit = {
        // Centered progress indicator shown while more entries load
        Box(Modifier.fillMaxWidth().height(70.dp), contentAlignment = Alignment.Center) {
            // Shows a 30dp spinner in the primary theme color.
            CircularProgressIndicator(Modifier.size(30.dp), AppColors.primary)
        }
    }
}
