package strings

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import localization.localizedString

/**
 * The string [id] in the app's current language.
 */
@Composable
fun resourceString(@StringRes id: Int): String = localizedString(id)
