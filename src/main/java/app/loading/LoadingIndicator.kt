package app.loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The spinner over the order list while it loads; see [LoadingView]. */
@Composable
fun LoadingIndicator(loading: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) =
    LoadingView(loading, onClick, modifier)
