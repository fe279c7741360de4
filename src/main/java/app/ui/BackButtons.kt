/*
 * Draws a tinted back-arrow image that acts as a back button and asks the router read from the
 * composition to handle the deep-link intent when tapped.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.navigation.AppNavigatorHolder
import app.theme.AppColors
import app.ui.modifiers.mirrorForRtl
import theme.omniful.hachiko.R

object BackButtons {
    @Composable
    fun BackButton(modifier: Modifier = Modifier, navController: NavController? = null) {
        // Read during composition, so the click lambda keeps using the router that was current
        // when the button was composed.
        val appRouter = AppNavigatorHolder.appNavigator.current
        // Because clickable comes before padding in the chain, the 16dp padding falls inside the
        // touch area and the bounded ripple.
        Image(
            painter = painterResource(id = R.drawable.back_arrow),
            contentDescription = "Back Arrow",
            modifier = modifier
                .mirrorForRtl()
                .clickable(
                    indication = ripple(bounded = true),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = {
                        try {
                            // Any exception thrown while handling the intent is caught and
                            // dropped, so a tap can do nothing but cannot crash the screen.
                            appRouter.handleDeepLinkIntent()
                        } catch (e: Exception) {
                            // no op
                        }
                    },
                )
                .padding(16.dp),
            colorFilter = ColorFilter.tint(AppColors.tertiary),
        )
    }
}
