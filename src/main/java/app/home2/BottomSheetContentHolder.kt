/*
 * Holds one ColumnScope composable lambda that renders AccountSettingsContent; the object creates
 * it once and returns that same instance on every access.
 */
package app.home2

import account.settings.AccountSettingsContent
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

internal object BottomSheetContentHolder {
    val bottomSheetWrapper: @Composable ColumnScope.() -> Unit = {
        AccountSettingsContent()
    }
}
