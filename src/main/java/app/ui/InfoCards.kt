/*
 * Jetpack Compose composables that draw centered informational cards. Each card stacks an image or
 * Lottie animation, one or two titles and, in most cards, an optional button inside a Column, top
 * to bottom. All input comes through parameters, and every button click is forwarded to the
 * caller's onClickButton. Only the slider card holds remembered state, which drives its animation.
 * Two imported TextButton functions with the same name are told apart by the aliases PrimaryButton
 * and RoundedButton, and the Material 3 Text is aliased as M3Text.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text as M3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.util.hideKeyboard
import app.ui.TextButtons.TextButton as PrimaryButton
import app.ui.TextButton as RoundedButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import theme.omniful.hachiko.R

/**
 * Centers an image over a primary and a secondary line of text. iconRes defaults to the search
 * placeholder drawable.
 */
@Composable
fun PlaceholderImageWithTexts(
    modifier: Modifier = Modifier,
    primaryText:String,
    secondaryText:String,
    iconRes: Int = R.drawable.search_placeholder
) {
    // The caller's modifier comes first, so its size and offset apply outside the full-width 16dp
    // inset.
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // An empty Spacer takes its size only from its padding, so this adds 26dp of vertical gap.
        Spacer(modifier =  Modifier.padding(top = 26.dp))
        // The content description is the same fixed string whatever iconRes is.
        Image(painter = painterResource(iconRes), contentDescription = "Place Holder")
        Spacer(modifier =  Modifier.padding(top = 26.dp))

        // copy keeps the typography style and only changes alignment, so wrapped lines stay
        // centered under the image.
        M3Text(text =  primaryText, style = AppTypography.medium18().copy(textAlign = TextAlign.Center))
        Spacer(modifier =  Modifier.padding(top = 4.dp))
        M3Text(text =  secondaryText, style = AppTypography.regular12().copy(textAlign = TextAlign.Center))

    }
}

/**
 * Puts a circular icon badge and a title in one row, with a larger image centered below.
 */
@Composable
fun IconTitleWithCount(
    modifier: Modifier = Modifier,
    iconRes: Int,
    titleFirst: String,
    titleIconRes:Int,
) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The chained paddings add up: 35dp on each side plus 80dp above the row.
        Row(
            modifier = Modifier.padding(horizontal = 35.dp).padding(top = 80.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A corner radius of 28dp is half of the 56dp size, so the badge is a circle. Border
            // comes before background in the chain, so the outline is drawn over the white fill.
            Box(
                modifier = Modifier
                    .border(1.dp, AppColors.border, RoundedCornerShape(28.dp))
                    .width(56.dp)
                    .height(56.dp)
                    .background(Color.White, RoundedCornerShape(28.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The tint recolors the whole drawable with the primary color, whatever its own
                // colors are.
                Image(
                    painter = painterResource(titleIconRes),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppColors.primary)
                )
            }
            M3Text(text = titleFirst, style = AppTypography.semibold16())
        }

        // 30dp padding on every side of the lower image.
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.padding(30.dp))
    }

}

/**
 * Shows an image, two centered titles and, only when showButton is true, a PrimaryButton.
 * buttonText defaults to empty.
 */
@Composable
fun TitledActionCardWithButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    titleFirst: String,
    titleSecond: String,
    showButton: Boolean = false,
    buttonText: String = "",
    onClickButton: () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The fixed 162dp height reserves the same space for any image, so the titles start at the
        // same place on every card.
        Box(
            modifier = Modifier.padding(top = 60.dp).height(162.dp).align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Image(painter = painterResource(iconRes), contentDescription = null)
        }
        Text(
            text = titleFirst,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 40.dp).padding(horizontal = 20.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.medium20()
        )
        // The 40dp bottom padding stays even when no button follows.
        Text(
            text = titleSecond,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp, bottom = 40.dp)
                .padding(horizontal = 20.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.regular14()
        )

        if (showButton) {
            // The lambda calls onClickButton on every click. The button is fixed at 172 by 48dp.
            PrimaryButton(
                modifier = Modifier.width(172.dp).height(48.dp).align(Alignment.CenterHorizontally),
                text = buttonText,
                onClick = { onClickButton() }
            )
        }
    }
}

/**
 * Shows an image and two titles. The button appears only while loading is true, and clicking it
 * hides the keyboard and then calls onClickButton.
 */
@Composable
fun TitledIconCardWithLoading(
    modifier: Modifier = Modifier,
    iconRes:Int,
    titleFirst: String,
    titleSecond:String,
    loading: Boolean = false,
    onClickButton: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // FillHeight scales the image to the box's 162dp height while keeping its aspect ratio.
        Box(
            modifier = Modifier.height(162.dp).align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                contentScale = ContentScale.FillHeight
            )
        }
        Text(
            text = titleFirst,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 24.dp).padding(horizontal = 20.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.semibold18()
        )
        Text(
            text = titleSecond,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp).padding(horizontal = 20.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.regular14()
        )

        if (loading) {
            // The current View is read only when the button is shown and is captured for the click
            // handler.
            val view = LocalView.current
            // hideKeyboard runs before onClickButton, so the keyboard is gone before the
            // callback's work starts. Content padding is only 4dp vertically, with none at the
            // sides.
            Button(
                onClick = {
                    view.hideKeyboard()
                    onClickButton()
                },
                modifier = Modifier.height(44.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.accent,
                    contentColor = AppColors.accent
                ),
                contentPadding = PaddingValues(top = 4.dp, bottom = 4.dp)
            ) {
                // The icon is always the search placeholder drawable, not iconRes.
                Icon(painter = painterResource(R.drawable.search_placeholder), contentDescription = null)
            }
        }
    }
}

/**
 * Plays a Lottie animation loaded from the raw resource iconRes above two titles and an optional
 * RoundedButton. The default modifier adds a white background, and a caller that passes its own
 * modifier replaces it.
 */
@Composable
fun TitledSliderCardWithButton(
    modifier: Modifier = Modifier.background(Color.White),
    iconRes: Int,
    titleFirst: String,
    titleSecond: String,
    enabled: Boolean = false,
    buttonText: String = "",
    onClickButton: () -> Unit
) {
    // Both values are read-only delegates with no setter here, so playback stays on at speed 1f.
    val sliderState by remember { mutableStateOf(true) }
    val sliderValue by remember { mutableFloatStateOf(1f) }
    // The composition is null while the raw resource is being parsed, and the animation shows
    // nothing until it arrives.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(iconRes))
    // progress runs from 0 to 1 as the composition plays at sliderValue speed.
    val progress by animateLottieCompositionAsState(composition, isPlaying = sliderState, speed = sliderValue)
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Box(modifier = Modifier.align(Alignment.CenterHorizontally), contentAlignment = Alignment.Center) {
            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier.height(200.dp),
                contentScale = ContentScale.FillHeight
            )
        }
        // The first title sets no textAlign, so wrapped lines are start-aligned inside a centered
        // block.
        Text(
            text = titleFirst,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = AppTypography.semibold16()
        )
        Text(
            text = titleSecond,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 14.dp, bottom = 40.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.regular16()
        )

        // enabled decides only whether the button is shown, not whether it responds.
        if (enabled) {
            // fillMaxWidth fills the Column's width inside its 20dp side padding, so the button
            // spans the screen minus 40dp.
            RoundedButton(
                modifier = Modifier.fillMaxWidth().height(48.dp).align(Alignment.CenterHorizontally),
                text = buttonText,
                onClick = { onClickButton() }
            )
        }
    }
}

/**
 * Like TitledActionCardWithButton, but the image box has no fixed height, so the titles follow the
 * image's own height. The button is a RoundedButton shown when enabled is true.
 */
@Composable
fun TitledImageCardWithButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    titleFirst: String,
    titleSecond: String,
    enabled: Boolean = false,
    buttonText: String = "",
    onClickButton: () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.padding(top = 60.dp).align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Image(painter = painterResource(iconRes), contentDescription = null)
        }
        // No textAlign is set here, unlike the second title, so a wrapped first title is
        // start-aligned.
        Text(
            text = titleFirst,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 40.dp).padding(horizontal = 20.dp),
            style = AppTypography.medium20()
        )
        Text(
            text = titleSecond,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp, bottom = 40.dp)
                .padding(horizontal = 20.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.regular14()
        )

        if (enabled) {
            // The fixed 172dp width keeps the button narrower than the card, centered under the
            // text.
            RoundedButton(
                modifier = Modifier.width(172.dp).height(48.dp).align(Alignment.CenterHorizontally),
                text = buttonText,
                onClick = { onClickButton() }
            )
        }
    }
}
