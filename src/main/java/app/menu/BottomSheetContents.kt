/*
 * Holds two ready-made column-scoped composable lambdas for a bottom sheet, differing only in
 * whether AccountSettingsContent gets true or its default argument.
 */
package app.menu

import account.settings.AccountSettingsContent
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

object BottomSheetContents {
    val trueSheetContent: @Composable ColumnScope.() -> Unit = {
        AccountSettingsContent(true)
    }

    val falseSheetContent: @Composable ColumnScope.() -> Unit = {
        AccountSettingsContent()
    }
}
