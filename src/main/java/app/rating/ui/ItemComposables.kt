/*
 * Holds one lazy-list item lambda that draws a loading spinner centred in a full-width row.
 */
package app.rating.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object ItemComposables {

    /**
     * Typed as a composable LazyItemScope extension, so it can be passed directly as the content
     * of a lazy list item; the fixed 70dp row height gives the 30dp spinner space above and below.
     */
    val itemComposable: @Composable() LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().height(70.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(30.dp),
                color = AppColors.primary,
            )
        }
    }
}
