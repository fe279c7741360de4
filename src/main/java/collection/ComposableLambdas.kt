package collection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartPlaceholder
import app.theme.AppColors

/**
 * Composable lambdas for the lazy grid, held as singletons so they are reused across recompositions.
 */
object ComposableLambdas {
    /**
     * Content of the grid's items: a product placeholder.
     */
    val itemsComposable: @Composable LazyGridItemScope.(index: Int) -> Unit = @Composable { _ ->
        ProductCartPlaceholder(modifier = Modifier.fillMaxWidth())
    }

    /**
     * Content of a single grid item: a loading indicator.
     */
    val itemComposable: @Composable LazyGridItemScope.() -> Unit = @Composable {
        // Full-width row with a fixed 70dp height, so the slot does not shrink to the 30dp
        // indicator and the grid does not jump while loading.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the spinner is indeterminate; it uses the app's
            // primary colour.
            CircularProgressIndicator(
                modifier = Modifier.size(30.dp),
                color = AppColors.primary
            )
        }
    }
}
