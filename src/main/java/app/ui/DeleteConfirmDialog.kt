/*
 * Wraps the location info content in a white, rounded dialog and passes the delete and show-dialog
 * callbacks straight through to it.
 */
package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun showDeleteConfirmDialog(
    canDismissByDefault:Boolean= true,
    showIcon:Boolean= false,
    dialogMessage: LocationInfo,
    onClickDelete: () -> Unit,
    setShowDialog: (Boolean) -> Unit
) {
    // Outside taps and back presses close the dialog only when canDismissByDefault is true;
    // otherwise they do nothing.
    val onDismiss: () -> Unit = {
        if (canDismissByDefault) {
            setShowDialog(false)
        }
    }
    Dialog(
        onDismissRequest = onDismiss
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White
        ) {
            LocationInfoContent(showIcon, dialogMessage, setShowDialog, onClickDelete)
        }
    }
}
