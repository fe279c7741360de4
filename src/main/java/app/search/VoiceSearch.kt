/*
 * Draws the search bar. Tapping the bar opens search with an empty query, the microphone starts
 * speech input whose first result opens search, and the QR icon opens the barcode screen. The
 * label text lives in idx, which is passed with labelList and the context to SearchHintRotator in
 * a coroutine, and AnimatedContent slides between its successive values. The activity-result
 * launcher is registered here and handed to SpeechRecognitionLauncher, so recognition results come
 * back through this composable's callback.
 */
package app.search

import android.app.Activity
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder
import app.navigation.Screen.BarcodeScreen
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.shadow as customShadow
import app.modifiers.clickable as clickableModifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

@Composable
fun VoiceSearchBar(
    labelList: SnapshotStateList<String>,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val router = AppNavigatorHolder.appNavigator.current
    val scope = rememberCoroutineScope()
    // Holds the label text shown in the bar. It starts as the localized search string and is the
    // target state of AnimatedContent.
    val idx = remember { mutableStateOf(context.getString(R.string.search)) }
    var searchJob: Job? = remember { null }

    // Restarts the hint rotation whenever the number of labels changes
    DisposableEffect(labelList.size) {
        // Only a change in labelList.size re-runs this effect. Replacing the labels with others of
        // the same count keeps the current coroutine running.
        searchJob?.cancel()
        searchJob = scope.launch {
            SearchHintRotator(labelList, context, idx)
        }
        // Cancels the coroutine when the key changes or the bar leaves composition.
        onDispose { searchJob?.cancel() }
    }

    // The launcher has to be created during composition, not inside the click handler. Its
    // callback acts only on RESULT_OK with non-null data.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let {
                val results = it.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                // Opens search with the first recognized phrase. For example, results ["red
                // shoes", "read shoes"] navigate with "red shoes".
                router.navigateToSearch(results[0]!!, false)
            }
        }
    }
    // Modifier order matters here. The outer padding lies outside the clickable area, the 40dp
    // height and full width set the tappable card, and customShadow comes before the white
    // background and border in the draw order.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp, bottom = 16.dp)
            .clickableModifier {
                // Tapping anywhere except the two icons opens search with an empty query.
                router.navigateToSearch("", false)
            }
            .height(40.dp)
            .fillMaxWidth()
            .customShadow(
                ShadowStyle(0.dp, 0.dp, 6.dp, Color(0x0D000000)),
                RoundedCornerShape(6.dp)
            )
            .background(Color.White)
            .border(1.dp, AppColors.borderGray, RoundedCornerShape(6.dp))
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.search),
                contentDescription = "Search Icon",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(20.dp),
                tint = AppColors.lightGray
            )
            // Animates each change of idx.value with SearchLabelTransform. weight(1f) gives it the
            // width left over after the fixed-size icon and images.
            AnimatedContent(
                targetState = idx.value,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f),
                transitionSpec = SearchLabelTransform,
                label = ""
            ) { label ->
                Row {
                    // weight with fill = false lets the label shrink and ellipsize on one line.
                    // This keeps the trailing quote visible instead of pushing it out of the row.
                    Text(
                        text = label,
                        modifier = Modifier.weight(1f, fill = false),
                        color = AppColors.lightGray,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = AppTypography.regular14()
                    )
                    // The trailing quote appears only while labelList has items.
                    if (labelList.isNotEmpty()) {
                        Text(
                            text = "\"",
                            color = AppColors.lightGray,
                            style = AppTypography.regular14()
                        )
                    }
                }
            }
            // The microphone's own clickable handles taps on it, so they start speech input
            // instead of the bar's navigation to search.
            Image(
                painter = painterResource(id = R.drawable.microphone),
                contentDescription = "microphone",
                modifier = Modifier
                    .clickableModifier {
                        // run is a suspend function, so it is called inside a coroutine on the
                        // composable's scope.
                        scope.launch {
                            SpeechRecognitionLauncher(launcher, context).run()
                        }
                    }
                    .padding(horizontal = 13.dp)
                    .fillMaxHeight(),
                colorFilter = ColorFilter.tint(AppColors.primary)
            )
            // fillMaxHeight before the vertical padding makes the 1dp line span the bar's height
            // minus 8dp at the top and bottom.
            Divider(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .padding(vertical = 8.dp),
                color = AppColors.dividerGray
            )
            Image(
                painter = painterResource(id = R.drawable.qrcode),
                contentDescription = "qrcode",
                modifier = Modifier
                    .clickableModifier {
                        // The QR icon opens the barcode screen directly and does not go through
                        // search.
                        router.navigateToScreen(BarcodeScreen, false)
                    }
                    .padding(horizontal = 13.dp)
                    .fillMaxHeight(),
                colorFilter = ColorFilter.tint(AppColors.primary)
            )
        }
    }
}
