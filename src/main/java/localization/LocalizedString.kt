package localization

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A string in the app's current language. The activity applies the chosen locale to its
 * configuration, so the composition's resources already resolve to that language.
 */
@Composable
fun localizedString(@StringRes id: Int): String = stringResource(id)
