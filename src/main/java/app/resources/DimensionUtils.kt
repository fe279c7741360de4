package app.resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * String resource lookups for the screens' labels.
 */
object DimensionUtils {
    /** The string [id] in the current locale. */
    @Composable
    fun getString(@StringRes id: Int): String = stringResource(id)

    /** The string [id] in the current locale, for labels built inside a slot. */
    @Composable
    fun resolveString(@StringRes id: Int): String = stringResource(id)

    /** The string [id] in the current locale, as the order details read it. */
    @Composable
    fun stringRes(@StringRes id: Int): String = stringResource(id)
}
