/*
 * Shows a store-category picker in a white bottom sheet over a darkened blue backdrop, then opens
 * a merchant screen for the chosen store. CategoryScreen keeps two remembered values, the chosen
 * category key and its store id, and draws one OptionCard per category. Each card's click sets
 * both values together. The proceed button reads only the store id: once it is set, a tap records
 * a page status and then passes the id to the navigator.
 */
package app.onboarding

import app.onboarding.PoweredByFooter as CategoryHeader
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.network.NetworkPreference
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import app.ui.modifiers.shadow
import app.ui.modifiers.ShadowStyle
import theme.omniful.hachiko.R

/**
 * The card holds no state of its own, so the caller decides whether it is selected and what a
 * click changes. When selected, the border, fill, icon and text turn the accent blue and a tick
 * appears at the end.
 */
@Composable
fun OptionCard(
    selected: Boolean,
    iconRes: Int,
    text: String,
    onClick: () -> Unit
) {
    // Modifier order matters here. The clickable comes after the 2dp vertical padding, so that gap
    // does not respond to taps. The border and background come after the shadow, so they are drawn
    // over it. An unselected card gets a 0dp border, so only the selected card shows an outline.
    Box(
        modifier = Modifier
            .padding(vertical = 2.dp)
            .clickable { onClick() }
            .fillMaxWidth()
            .shadow(
                ShadowStyle(0.dp, 0.dp, 6.dp, AppColors.overlay),
                RoundedCornerShape(8.dp)
            )
            .border(
                width = if (selected) 1.dp else 0.dp,
                color = if (selected) Color(0xFF5468FA) else Color.White,
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = if (selected) Color(0xFFEEF0FE) else Color.White,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = if (selected) Color(0xFF5468FA) else Color(0xFF222222)
            )

            // weight(1f) gives the label all the width left after the leading icon, which pushes
            // the tick to the far end of the card.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                color = if (selected) Color(0xFF5468FA) else Color(0xFF222222),
                style = AppTypography.regular14()
            )


            if (selected) {
                Icon(
                    painter = painterResource(R.drawable.tick),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color(0xFF5468FA)
                )
            }
        }
    }
}

/**
 * Takes no parameters and reads its context, navigator and configuration from composition locals.
 * Both state values use plain remember, so they start as null each time the screen enters
 * composition.
 */
@Composable
fun CategoryScreen() {
    val screenContext  = LocalContext.current
    val navigator = LocalAppNavigator.current
    val cfg = LocalConfiguration.current
    // Compared with the literal keys "clothing" and "grocery" to decide which card is selected.
    // Null means nothing has been picked yet, and it also dims the proceed button.
    var selectedCategory by remember { mutableStateOf<String?>(null) }
    // The value passed to navigateToMerchant. It is set in the same click handler as
    // selectedCategory, so the two always change together.
    var storeId by remember { mutableStateOf<String?>(null) }

    // The two backgrounds are drawn in order, so the half-transparent black is painted over the
    // blue and darkens it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF5468FA))
            .background(Color(0x80000000))
    ) {
        // Back button
        Image(
            painter = painterResource(id = R.drawable.back_rounded),
            contentDescription = null,
            modifier = Modifier
                .clickable { navigator.navigateToHome() }
                .padding(16.dp)
        )

        // The top padding is a quarter of the screen height. For example, an 800dp tall screen
        // gives 200dp.
        CategoryHeader(modifier = Modifier.padding(top = (cfg.screenHeightDp * 0.25).dp))

        // Bottom sheet with the store options
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(Color.White)
        ) {
            Text(
                text = stringResource(R.string.select_a_store_cap),
                modifier = Modifier
                    .background(Color(0xFFF2F4FF))
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.title()
            )

            Column(modifier = Modifier.padding(16.dp)) {
                // Each item is one category. A new category needs its own key and store id so that
                // the selected check and the navigation target match.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    item {
                        OptionCard(
                            selected = selectedCategory == "clothing",
                            iconRes = R.drawable.cloth_icon,
                            text = "Clothing",
                            onClick = {
                                selectedCategory = "clothing"
                                storeId = "f7a9d785-c4dd-40f2-96e6-7808eb0013c1"
                            },
                        )
                    }
                    item {
                        // Both values are replaced in one handler. Picking grocery after clothing
                        // therefore moves the highlight and changes the navigation target at the
                        // same moment.
                        OptionCard(
                            selected = selectedCategory == "grocery",
                            iconRes = R.drawable.grocery_icon,
                            text = "Grocery",
                            onClick = { selectedCategory = "grocery" ;  storeId = "bfd14ece-2697-48d2-9497-ce7b87f2f510"  },
                        )
                    }
                }

                // Proceed button
                Box(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .alpha(if (selectedCategory == null) 0.3f else 1f)
                        .clickable {
                            // While storeId is null the tap does nothing, and the 0.3 alpha is the
                            // only visual cue. After either card is picked, the tap goes ahead.
                            storeId?.let {
                                // The page status is written before navigateToMerchant is called,
                                // so it is already set when that call runs.
                                NetworkPreference.setPageStatus("published")
                                navigator.navigateToMerchant(it)
                            }
                        }
                        .fillMaxWidth()
                        .height(42.dp)
                        .background(Color(0xFF5468FA), RoundedCornerShape(4.dp))
                        .padding(top = 10.5.dp, bottom = 10.5.dp)
                ) {
                    // The button is 42dp tall with 10.5dp of padding above and below, which leaves
                    // 21dp for this centred label.
                    Text(
                        text = stringResource(R.string.proceed),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = AppTypography.semibold16().copy(color = Color.White)
                    )
                }
            }
        }
    }
}
