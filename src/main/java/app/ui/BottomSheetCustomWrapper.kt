package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * The screens' bottom sheet: shown while [showSheet] is true and reset to false when dismissed.
 * [sheetHeight] fixes the sheet's height, [maxHeight] only caps the content, and a sheet that is
 * not [dismissible] has no close button and can't be dragged or tapped away.
 */
@Composable
fun BottomSheetCustomWrapper(
    showSheet: MutableState<Boolean>,
    sheetHeight: Dp? = null,
    maxHeight: Dp? = null,
    dismissible: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    showBottomSheet(showSheet, hideCloseButton = !dismissible, height = sheetHeight) {
        if (maxHeight == null) {
            content()
        } else {
            androidx.compose.foundation.layout.Column(modifier = Modifier.heightIn(max = maxHeight), content = content)
        }
    }
}
