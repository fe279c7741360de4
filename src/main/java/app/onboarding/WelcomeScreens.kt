/*
 * Builds the onboarding welcome screen as a full-screen tinted backdrop with a welcome footer near
 * the top and a white bottom sheet offering two navigation choices. WelcomeScreen reads the app
 * navigator and screen configuration from composition locals, then places PoweredByFooter a
 * quarter of the screen height down and anchors the sheet to the bottom edge. Tapping either
 * button only calls the shared navigator; the screen holds no state of its own.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder
import app.navigation.Screen
import app.theme.AppTypography
import app.ui.modifiers.tappable
import theme.omniful.hachiko.R

@Composable
fun WelcomeScreen() {

    val router = LocalContext.current
    // The navigator comes from a composition local exposed by AppNavigatorHolder, so this
    // composable must run under a provider for it; both button handlers below use this one
    // instance.
    val navToMerchantStatusPage = AppNavigatorHolder.appNavigator.current
    val configuration = LocalConfiguration.current
    // The two backgrounds stack: the opaque blue is drawn first and the black at 0x80 alpha (about
    // 50%) is painted over it, which gives a darkened blue.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(color = 0xFF5468FA))
            .background(color = Color(0x80000000)),
        contentAlignment = Alignment.TopStart
    )
    {
        // screenHeightDp is in dp, so the footer's top padding scales with the device; an 800 dp
        // screen gives 800 * 0.25 = 200 dp.
        val screenHeight = configuration.screenHeightDp
        PoweredByFooter(
            modifier = Modifier.padding(top = (screenHeight * 0.25).dp)
        )
        // Clipping comes before the white background so the fill follows the 12 dp rounded top
        // corners; the reverse order would paint square corners.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding comes after background and fillMaxWidth, so the tinted strip spans the full
            // width and also covers the 16 dp above and below the label.
            Text(
                modifier = Modifier
                    .background(Color(color = 0xFFF2F4FF))
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                text = stringResource(id = R.string.get_started),
                textAlign = TextAlign.Center,
                style = AppTypography.semibold16()
            )
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            )
            {

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.feel_free_to_explore_our_demo_stores_to_take_a_closer_look_at_our_product_or_scan_the_qr_code_for_your_store_to_experience_the_application_s_behavior_with_your_specific_data),
                    textAlign = TextAlign.Start,
                    style = AppTypography.regular11(),



                )
                // Each button uses weight(1f), so the two split the row width equally after the 16
                // dp gap.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),

                    )
                {

                    // tappable is first in the chain, so the whole 42 dp box, border and padding
                    // included, responds to taps. The 10.5 dp top and bottom padding leaves 21 dp
                    // of height for the label.
                    Box(
                        modifier = Modifier
                            .tappable {
                                // This passes three nulls and false to the merchant-status route.
                                navToMerchantStatusPage.navigateToMerchantStatus(null, null, null, false)
                            }
                            .weight(1f)
                            .border(1.dp, Color(color = 0xFF5468FA), RoundedCornerShape(4.dp))
                            .height(42.dp)
                            .background(
                                Color(color = 0xFFFFFFFF),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(top = 10.5.dp, bottom = 10.5.dp),
                        contentAlignment = Alignment.Center)
                    {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(id = R.string.scan),
                            textAlign = TextAlign.Center,
                            style = AppTypography.buttonLabel().copy(color = Color(0xFF5468FA))
                        )
                    }
                    // This box sets contentAlignment to TopStart, but the label still appears
                    // horizontally centred because it fills the width and uses TextAlign.Center.
                    Box(
                        modifier = Modifier
                            .tappable {
                                // This opens the demo merchant store screen through the same
                                // navigator as the scan button.
                                navToMerchantStatusPage.navigateToScreen(Screen.MerchantStoreScreen, false)
                            }
                            .weight(1f)
                            .height(42.dp)
                            .background(
                                Color(color = 0xFF5468FA),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(top = 10.5.dp, bottom = 10.5.dp),
                        contentAlignment = Alignment.TopStart)
                    {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(id = R.string.demo),
                            textAlign = TextAlign.Center,
                            style = AppTypography.buttonLabel().copy(color = Color.White)
                        )

                    }

                }
            }

        }

    }

}

/**
 * Shows the white welcome heading above a "powered by" caption and logo, all centred. The caller's
 * modifier is applied before fillMaxWidth, so padding passed in, like the top offset from
 * WelcomeScreen, sits outside the full-width column.
 */
@Composable
fun PoweredByFooter(
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally){
        Text(
            text = stringResource(id = R.string.welcome),
            color = Color.White,
            style = AppTypography.heading32(),
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)

        ) {
            Text(
                text = stringResource(id = R.string.powered_by),
                color = Color.White,
                style = AppTypography.caption()
            )
            // The null contentDescription marks the logo as decorative, so accessibility services
            // skip it and read only the caption text beside it.
            Image(painter = painterResource(id = R.drawable.evtatec_logo), contentDescription = null)
        }

    }

}
