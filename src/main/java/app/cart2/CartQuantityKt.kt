/*
 * Draws a cart quantity control in a full and a compact size. Each one picks one of three states:
 * a Notify button when enabled is false, an Add button when enabled is true and count is zero or
 * less, and otherwise a minus, count and plus row. Neither function keeps the count. The caller
 * owns it and must pass a new value after a callback for the display to change. The only local
 * state is a remembered flag for the direction of the number animation.
 */
package app.cart2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import app.ui.modifiers.shadow
import app.ui.modifiers.ShadowStyle
import localization.localizedString
import theme.omniful.hachiko.R

/**
 * Dynamic quantity stepper
 * Shows "Add" if count <= 0
 * Shows "- | count | +" if count > 0
 *
 * @param onIncrement Called when + is clicked
 * @param onDecrement Called when - is clicked
 * @param onAddToCart Called when "Add" is clicked (only when count <= 0)
 * @param notifyWhenInStock Called when "Notify" is clicked (only when not enabled)
 */
@Composable
fun QuantityStepper(
    modifier: Modifier = Modifier,
    count: Int,
    enabled: Boolean = false,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onAddToCart: () -> Unit,
    notifyWhenInStock: () -> Unit
) {
    // Records the direction of the last tap so that transitionSpec below can animate the next
    // count change. It starts as true, and only the minus and plus taps change it. A count changed
    // from elsewhere reuses whichever direction was set last.
    var slideFromLeft by remember { mutableStateOf(true) }
    // enabled defaults to false, so a caller that omits it gets the Notify button rather than the
    // stepper.
    if(enabled) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AppColors.background)
                .border(BorderStroke(1.dp, AppColors.primary), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Zero and negative counts both show Add. For example, a count of 0 shows Add and a
            // count of 1 shows the stepper row with "1".
            if (count <= 0) {
                Text(
                    text = localizedString(R.string.add),
                    style = AppTypography.semibold12(),
                    color = AppColors.primary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().clickable {
                        // The count is not changed here. The Add text stays until the caller
                        // passes a count above zero.
                        onAddToCart()
                    }
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth().background(AppColors.primary),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weights 0.5, 1 and 0.5 give the number half of the row and each icon a
                    // quarter. For example, a 120dp row splits into 30dp, 60dp and 30dp.
                    Box(Modifier.weight(.5f), contentAlignment = Alignment.Center) {
                        Icon(
                            painterResource(R.drawable.minus),
                            "Minus",
                            Modifier.clickable {
                                // The flag is set before the callback, so it already holds the new
                                // direction when the changed count recomposes and transitionSpec
                                // runs.
                                slideFromLeft = false
                                onDecrement()
                            }.fillMaxHeight(),
                            tint = Color.White
                        )
                    }
                    // The target is the count as text, so an animation runs only when that text
                    // differs from the previous one. When the count drops to zero, the whole row
                    // is replaced by Add and no number animation plays.
                    AnimatedContent(
                        targetState = count.toString(),
                        modifier = Modifier.weight(1f),
                        transitionSpec = {
                            if (slideFromLeft) {
                                // Inside these lambdas, it is the full content height. After a
                                // plus tap, the new number rises in from below while the old one
                                // leaves upward.
                                slideInVertically(initialOffsetY = { it }) togetherWith
                                        slideOutVertically(targetOffsetY = { -it })
                            } else {
                                // This mirrors the branch above after a minus tap: the new number
                                // drops in from above and the old one leaves downward.
                                slideInVertically(initialOffsetY = { -it }) togetherWith
                                        slideOutVertically(targetOffsetY = { it })
                            }
                        },
                        label = ""
                    ) { value ->
                        Text(
                            text = value,
                            color = Color.White
                        )
                    }
                    Box(Modifier.weight(.5f), contentAlignment = Alignment.Center) {
                        Icon(
                            painterResource(R.drawable.plus),
                            "Plus",
                            Modifier.clickable {
                                slideFromLeft = true
                                onIncrement()
                            }.fillMaxHeight(),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    } else {
        // The click is attached to the whole row, so a tap anywhere inside the bordered white box
        // calls notifyWhenInStock.
        Row(
            modifier = modifier.clickable {
                notifyWhenInStock()
            }.border(
                1.dp,
                AppColors.midGray,
                RoundedCornerShape(4.dp),
            ).fillMaxSize().background(Color.White, RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = localizedString(R.string.notify),
                style = AppTypography.semibold12(),
                color = AppColors.primary,
                textAlign = TextAlign.Center,
            )
        }

    }
}

/**
 * Compact version of quantity stepper
 */
@Composable
fun QuantityStepperCompact(
    modifier: Modifier = Modifier,
    count: Int,
    enabled: Boolean = false,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onAddToCart: () -> Unit,
    notifyWhenInStock: () -> Unit
) {
    // Each call site remembers its own flag, so two steppers on one screen keep separate slide
    // directions.
    var slideFromLeft by remember { mutableStateOf(true) }
    if(enabled) {
        // Unlike the full version, this one draws a shadow and a primary-coloured fill with 4dp
        // corners instead of a clip with 12dp corners.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .shadow(
                    ShadowStyle(
                        offsetX = 0.dp, offsetY = 0.dp, radius = 9.dp,
                        color = Color(0x0F000000)
                    ),
                    shape = RoundedCornerShape(4.dp)
                )
                .background(AppColors.primary)
                .border(BorderStroke(1.dp, AppColors.primary), RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Because the box is already filled with the primary colour, the Add text here is
            // white instead of primary.
            if (count <= 0) {
                Text(
                    text = localizedString(R.string.add),
                    style = AppTypography.medium12(),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().clickable {
                        onAddToCart()
                    }
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth().background(AppColors.primary),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // All three parts have weight 1, so each takes a third of the row. For
                    // example, a 120dp row gives 40dp to each icon and to the number.
                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Icon(
                            painterResource(R.drawable.minus),
                            "Minus",
                            Modifier.clickable {
                                slideFromLeft = false
                                onDecrement()
                            }.fillMaxHeight(),
                            tint = Color.White
                        )
                    }
                    AnimatedContent(
                        targetState = count.toString(),
                        modifier = Modifier.weight(1f),
                        transitionSpec = {
                            if (slideFromLeft) {
                                slideInVertically(initialOffsetY = { it }) togetherWith
                                        slideOutVertically(targetOffsetY = { -it })
                            } else {
                                slideInVertically(initialOffsetY = { -it }) togetherWith
                                        slideOutVertically(targetOffsetY = { it })
                            }
                        },
                        label = ""
                    ) { value ->
                        Text(
                            text = value,
                            color = Color.White
                        )
                    }
                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Icon(
                            painterResource(R.drawable.plus),
                            "Plus",
                            Modifier.clickable {
                                slideFromLeft = true
                                onIncrement()
                            }.fillMaxHeight(),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    } else {
        // This matches the full version's Notify row except for the medium typography and the
        // spacing value.
        Row(
            modifier = modifier.clickable {
                notifyWhenInStock()
            }.border(
                1.dp,
                AppColors.midGray,
                RoundedCornerShape(4.dp),
            ).fillMaxSize().background(Color.White, RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = localizedString(R.string.notify),
                style = AppTypography.medium12(),
                color = AppColors.primary,
                textAlign = TextAlign.Center,
            )
        }

    }
}
