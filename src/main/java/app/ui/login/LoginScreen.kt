/*
 * Draws a login prompt card for a guest: a greeting row, two benefit rows each with an icon tile,
 * and a login button whose click calls onClickLogin. The composable keeps no state of its own. Its
 * strings and drawables come from resources, and its only output is that callback.
 */
package app.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.ActionTextButton
import app.ui.modifiers.ShadowStyle as ShadowSpec
import app.ui.modifiers.shadow as customShadow
import theme.omniful.hachiko.R

@Composable
public fun LoginContent(onClickLogin: () -> Unit) {
    // Modifier order matters here. The first 16dp padding is applied before the shadow, border and
    // white background, so all three cover the inset area, while the later paddings sit inside
    // them. Content therefore starts 16 + 16 = 32dp from the parent's start edge and stops 16 + 10
    // = 26dp from its end. The 1dp border is drawn over that area rather than adding space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .customShadow(ShadowSpec(0.dp, 0.dp, 8.dp, Color(0x1A2C8335)), RoundedCornerShape(8.dp))
            .border(1.dp, AppColors.border, RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(vertical = 16.dp)
            .padding(start = 16.dp, end = 10.dp)
    ) {
        // The greeting row holds a 20dp logo, a 6dp gap, the greeting, a separator, and then the
        // login hint in amber.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(R.string.hello_guest),
                style = AppTypography.semibold14(),
            )
            // Thin vertical separator between the greeting and the hint
            Divider(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .width(1.dp)
                    .height(18.dp)
                    .background(AppColors.lightGray),
            )
            Text(
                text = stringResource(R.string.login_for_more),
                color = AppColors.warningAmber,
                style = AppTypography.regular13(),
            )
        }
        // Each benefit row puts a 32 by 32dp tile with 8dp rounded corners before its text, 12dp
        // apart, with both centred vertically. The icon image has no size modifier, so it keeps
        // its own size inside the tile.
        Row(
            modifier = Modifier.padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .width(32.dp)
                    .height(32.dp)
                    .background(Color(0xFFF2F9FF), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.offer_icon_4),
                    contentDescription = null,
                )
            }
            Text(
                text = stringResource(R.string.exclusive_deals_and_offers),
                color = AppColors.tertiary,
                style = AppTypography.medium13(),
            )
        }
        // The second benefit row sits 16dp below the first, closer than the 24dp gap above the
        // first row. Only its tile colour, icon and text differ.
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .width(32.dp)
                    .height(32.dp)
                    .background(Color(0xFFFEF6FF), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.basket_icon),
                    contentDescription = null,
                )
            }
            Text(
                text = stringResource(R.string.personalised_shopping_experience),
                color = AppColors.tertiary,
                style = AppTypography.medium13(),
            )
        }
        // Padding comes before height here, so 48dp is the button's own height. The slot it takes
        // in the column is 24 + 48 = 72dp tall.
        ActionTextButton(
            modifier = Modifier
                .padding(top = 24.dp)
                .height(48.dp),
            text = stringResource(R.string.login_sign_up),
            style = AppTypography.medium14(),
        ) {
            // The click is only forwarded, and what happens next is left to the caller.
            onClickLogin()
        }
    }
}
