package app.text

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The string resource [id] in the language the app is shown in. */
@Composable
fun localized(@StringRes id: Int): String = stringResource(id)
