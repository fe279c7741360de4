/*
 * Opens the all-reviews screen for the current product and passes its id, featured image, title
 * and handle as a ProductArgument.
 */
package app.productdetail

import androidx.compose.runtime.MutableState
import app.model.ProductArgument
import app.navigation.AppRouter
import app.navigation.Screen
import app.product.ProductVariantItem

internal class ProductArgumentNavigation(
    private val productState: MutableState<ProductVariantItem?>,
    private val navigator: AppRouter,
) : () -> Unit {
    override fun invoke() {
        // If the state yields no product, nothing is stored and no navigation happens.
        productState.readItemProduct()?.let {
            val argument = ProductArgument(
                productId = it.product.id.toString(),
                image = it.product.featuredImage.url,
                title = it.product.title,
                handle = it.product.handle,
            )
            // The argument is set on the current back stack entry before navigate runs, because
            // after navigate the review screen becomes the current entry.
            navigator.navController.currentBackStackEntry?.savedStateHandle?.set(
                "OMFProductArgument", argument
            )
            navigator.navController.navigate(Screen.AllReviewScreen.route)
        }
    }
}
