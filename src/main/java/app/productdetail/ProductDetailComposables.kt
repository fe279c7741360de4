/*
 * Holds two reusable lazy-item lambdas. spacerItemLambda adds a 16 dp vertical gap, and
 * productItemLambda shows a 30 dp progress spinner centred in a full-width 70 dp box. Each lambda
 * hands its LazyItemScope receiver to a singleton composable, which ignores it.
 */
package app.productdetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object ProductDetailComposables {

    /**
     * As a val on an object, each caller gets the same lambda instance on every recomposition.
     */
    val spacerItemLambda: @Composable LazyItemScope .() -> Unit = {
        DividerItemContent(this)
    }

    val productItemLambda: @Composable LazyItemScope .() -> Unit = {
        ProductItemContent(this)
    }

    object DividerItemContent {
        @Composable
        operator fun invoke(item: LazyItemScope) {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    object ProductItemContent {
        @Composable
        operator fun invoke(item: LazyItemScope) {
            // The 70 dp box around the 30 dp spinner leaves 20 dp above and 20 dp below it.
            Box(modifier = Modifier.fillMaxWidth().height(70.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(30.dp), color = AppColors.primary)
            }
        }
    }
}
