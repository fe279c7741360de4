package app.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The text of the string resource [id], in the screen's language. */
@Composable
fun getString(@StringRes id: Int): String = stringResource(id)
