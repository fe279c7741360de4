package app.menu

import account.settings.AccountSettingsContent
import androidx.compose.runtime.Composable
import f1.q_2

/**
 * trueSheetContent passes true to AccountSettingsContent; falseSheetContent relies on its default
 * argument.
 */
object BottomSheetContents {
    val trueSheetContent: @Composable q_2.() -> Unit = {
        AccountSettingsContent(true)
    }

    val falseSheetContent: @Composable q_2.() -> Unit = {
        AccountSettingsContent()
    }
}
