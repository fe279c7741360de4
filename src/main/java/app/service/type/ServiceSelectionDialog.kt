/*
 * Shows a modal white card that plays a service type's Lottie animation above its title and
 * description, taking all three resources from the passed ServiceType. Playback is gated by a
 * local showDialog flag that starts true and is not changed in this function, so the animation
 * runs from first composition. Dismissing only reports false through setShowDialog, and the caller
 * has to stop composing this dialog for it to close.
 */
package app.service.type

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.prefs.AppPreferences
import app.theme.AppColors
import app.theme.AppTypography
import support.createFloatState
import app.util.getString
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun ServiceSelectionDialog(
    serviceLoaderTypeProvider: ServiceType,
    setShowDialog: (Boolean) -> Unit
) {
    val showDialog = remember { mutableStateOf(true) }
    val hubAddressName = remember { AppPreferences.getHubAddress()?.name ?: "" }
    // Its floatValue is passed as the playback speed, so 1f plays at normal speed; remember keeps
    // the same state across recompositions.
    val progress = remember { createFloatState(1f) }

    // Loads the composition asynchronously from the raw resource; its value is null until loading
    // finishes, and the animation draws nothing meanwhile.
    val serviceTypeState = rememberLottieComposition(LottieCompositionSpec.RawRes(serviceLoaderTypeProvider.iconRes))
    // Yields progress from 0 to 1; with the default single iteration it plays once and then stays
    // on the last frame.
    val animationState = animateLottieCompositionAsState(
        serviceTypeState.value,
        isPlaying = showDialog.value,
        speed = progress.floatValue
    )

    // A back press or a tap outside the card triggers this request.
    Dialog(onDismissRequest = { setShowDialog(false) }) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = Color.White
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    composition = serviceTypeState.value,
                    progress = animationState.value,
                    modifier = Modifier.height(90.dp),
                    contentScale = ContentScale.FillHeight
                )
                Text(
                    text = getString(serviceLoaderTypeProvider.titleRes),
                    modifier = Modifier.padding(top = 16.dp),
                    textAlign = TextAlign.Center,
                    style = AppTypography.heading()
                )
                Text(
                    text = getString(serviceLoaderTypeProvider.descriptionRes),
                    modifier = Modifier.padding(top = 8.dp),
                    color = AppColors.primary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.regular14()
                )
            }
        }
    }
}
