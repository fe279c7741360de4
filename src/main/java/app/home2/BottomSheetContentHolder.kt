package app.home2

import account.settings.AccountSettingsContent
import androidx.compose.runtime.Composable
import f1.q_2

internal object BottomSheetContentHolder {
    /**
     * Built once and shared; every sheet using it shows AccountSettingsContent.
     */
    val bottomSheetWrapper: @Composable q_2.() -> Unit = {
        AccountSettingsContent()
    }
}
