package app.ui.loader

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.loading.LoadingView

/** The spinner over a whole screen while it loads; see [LoadingView]. */
@Composable
fun FullScreenLoader(loading: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) =
    LoadingView(loading, onClick, modifier)
