/*
 * Shows a modal bottom-sheet dialog while `openBottomSheet` is true, and wraps the caller's
 * content in a white column with rounded top corners and an optional close icon above it. The
 * state is the only switch: the dialog's dismiss callback and the close icon both set it to false,
 * and the dialog leaves on the next recomposition. A given height fixes the outer column, fills
 * the inner one and becomes the peek height. `hideCloseButton` also stops dragging, back-press and
 * outside-tap dismissal.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.holix.android.bottomsheetdialog.compose.BottomSheetBehaviorProperties
import com.holix.android.bottomsheetdialog.compose.BottomSheetDialog
import com.holix.android.bottomsheetdialog.compose.BottomSheetDialogProperties
import theme.omniful.hachiko.R

@Composable
fun showBottomSheet(
    openBottomSheet: MutableState<Boolean> ,
    hideCloseButton: Boolean = false ,
    height: Dp? = null ,
    sheetContent: @Composable ColumnScope.() -> Unit
) {

    val density = LocalDensity.current.density
    // Converts dp to pixels for the peek height. For example, 300.dp at density 2.75 gives 825f,
    // and a null height gives 0f.
    val validHeight = (height?.value ?: 0f) * density
    val focusManager = LocalFocusManager.current

    // Despite the name, this sets the outer column's height. It wraps the content when no height
    // is given and fixes it at `height` otherwise.
    val bottomSheetWidth =
        if (height == null) {
            Modifier.wrapContentHeight()
        } else {
            Modifier.height(height )
        }

    // Applied to the inner content column. With a fixed outer height, `fillMaxSize` lets the
    // content take whatever space the close icon and spacer leave.
    val sheetWidth =
        if (height == null) {
            Modifier.wrapContentHeight()
        } else {
            Modifier.fillMaxSize()

        }
    // The dialog is only composed while the state is true, so setting it to false anywhere removes
    // the sheet.
    if (openBottomSheet.value) {

        // This one flag decides four things: whether the sheet can be dragged, whether back press
        // dismisses it, whether an outside tap dismisses it, and whether the close icon is shown.
        val isDismissible = !hideCloseButton
        // A non-positive height leaves the peek height unset (-1)
        val behaviorProperties = BottomSheetBehaviorProperties(
            state = BottomSheetBehaviorProperties.State.Expanded,
            isDraggable = isDismissible,
            peekHeight = BottomSheetBehaviorProperties.PeekHeight(if (validHeight <= 0f) -1 else validHeight.toInt())
        )
        val dialogProperties = BottomSheetDialogProperties(
            dismissOnBackPress = isDismissible,
            dismissOnClickOutside = isDismissible,
            behaviorProperties = behaviorProperties
        )
        // The first argument is the dismiss request. It closes the sheet and clears focus so no
        // field inside it stays focused.
        BottomSheetDialog(
            {
                openBottomSheet.value = false
                focusManager.clearFocus()
            },
            dialogProperties,
        ) {

            Column(
                modifier = bottomSheetWidth
            ) {
                if (!hideCloseButton) {
                    // Keyed on the state object, so the same action is reused across
                    // recompositions. Unlike the dialog's dismiss callback, it only sets the state
                    // to false and does not clear focus.
                    val dismissSheet = remember(openBottomSheet) { DismissSheetAction(openBottomSheet) }
                    Image(
                        painter = painterResource(R.drawable.cross_circle) ,
                        contentDescription = "cross" ,
                        modifier = Modifier.size(36.dp)
                            .align(Alignment.CenterHorizontally)
                            .clickable(onClick = dismissSheet)
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                }

                // The clip comes before the background, so the white fill follows the rounded top
                // corners.
                Column(
                    modifier = sheetWidth.fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
                        .background(color = Color.White)
                ) {
                    sheetContent()
                }
            }
        }
    }
}
