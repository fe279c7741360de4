package app.ui.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Resource lookups for the delivery option rows.
 */
object DimensionUtils {
    /** The string [id] in the current locale. */
    @Composable
    fun getString(@StringRes id: Int): String = stringResource(id)
}
