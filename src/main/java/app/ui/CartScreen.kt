/*
 * Shows a floating cart pill with an item-count badge, but only while the cart holds items;
 * tapping it opens the cart screen. The cart state comes from a Hilt-provided CartViewModel and is
 * collected with lifecycle awareness, so each new item list recomposes the bar. Navigation goes
 * through the router held in AppNavigatorHolder.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.modifier.adaptIcon
import app.modifier.appClickable
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import app.navigation.Screen
import app.theme.AppColors
import app.theme.AppTypography
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import theme.omniful.hachiko.R

/**
 * Wraps the summary bar in a Column so the caller's modifier sizes and positions it.
 */
@Composable
fun CartContent(
    modifier : Modifier = Modifier
) {
    Column(modifier = modifier) {
        CartSummaryBar()
    }
}

@Composable
fun CartSummaryBar() {
    // The hard cast throws ClassCastException if the current navigator is not an AppRouter.
    val appRouter = AppNavigatorHolder.appNavigator.current as AppRouter
    // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so other
    // composables under the same owner share this cart state.
    val cartVm: CartViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value.
    val cartItems by cartVm.cartItems.collectAsStateWithLifecycle()
    val cartTotals by cartVm.cartTotals.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // With an empty list nothing is emitted, so the bar takes no space at all.
    if (cartItems.isNotEmpty()) {
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The weighted spacer takes all free width and pushes the pill to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Modifier order matters: the first padding is an outer margin outside the shadow, and
            // clickable comes before the last padding, so the padded area inside the pill is also
            // tappable.
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .shadow(
                        elevation = 10.dp,
                        ambientColor = Color(0x0D000000),
                        spotColor = Color(0x0D000000)
                    )
                    .border(1.dp, AppColors.border, RoundedCornerShape(30.dp))
                    .background(AppColors.primarySubtle, RoundedCornerShape(30.dp))
                    .appClickable {
                        appRouter.navigateToScreen(Screen.CartScreen, false)
                    }
                    .padding(horizontal = 30.dp, vertical = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The top and end padding leaves room for the badge, which is aligned to the box's
                // top-end corner over the icon.
                Image(
                    painter = painterResource(id = R.drawable.shopping_icon),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 10.dp, end = 10.dp).size(30.dp).adaptIcon(),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                // Item count badge in the top end corner
                Box(
                    modifier = Modifier
                        .size(20.dp, 20.dp)
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppColors.badgeBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows cartItems.size, the number of list entries, so a list of 3 entries
                    // reads "3"; the line height is set to 12sp for the 20dp badge.
                    Text(
                        text = cartItems.size.toString(),
                        color = Color.White,
                        style = AppTypography.medium12().copy(lineHeight = 12.sp),
                        modifier = Modifier
                    )
                }
            }
        }
    }
}
