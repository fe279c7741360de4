/*
 * Draws a white, bordered, shadowed card that greets the stored account by name, shows its
 * registered email and, when enabled, a loyalty profile badge. The account and the loyalty flag
 * are read from NetworkPreference once, on first composition, and remembered without keys. Later
 * changes there show up only after the composable leaves and re-enters composition. The logo key
 * comes from LogoKeyProvider through rememberSaveable, and AsyncImageView draws it beside the
 * greeting.
 */
package app.ui.loyalty

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.network.core.dto.boot.InitResponse
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.shadow
import app.resources.DimensionUtils
import app.network.NetworkPreference
import app.ui.AsyncImageView
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R
import omf.user.AccountResponse

@Composable
fun LoyaltyScreen(modifier : Modifier) {
    // Read once and kept for the lifetime of this composition; a null account leaves the name
    // parts and the email blank.
    val account : AccountResponse? = remember { NetworkPreference.getAccount() }
    // True only when initResponse and its integration list exist and the list holds at least one
    // loyalty entry; any null in the chain gives false. For example, a list of [payments, loyalty]
    // filters to one item and gives true.
    val showLoyalty : MutableState<Boolean> = remember {
        mutableStateOf(
            NetworkPreference.initResponse?.availableIntegrations?.filter { it.integration == InitResponse.AvailableIntegrations.Integration.loyalty }?.let {
            (it.firstOrNull() != null)
        }?:false
    )
    }
    // LogoKeyProvider is the initializer, so the key is always its fixed string, and
    // rememberSaveable restores it after the activity is recreated.
    val key = rememberSaveable(init = LogoKeyProvider)
    
    // m carries the caller's modifier plus full width, and it is applied to the outer Box only.
    var m: Modifier = modifier
    m = m.fillMaxWidth()

    // Modifier order matters: the first 16dp padding is a margin outside the shadow, border and
    // background. The two later paddings inset the content by 16dp vertically, 16dp at the start
    // and 10dp at the end, with start and end following the layout direction.
    Box(
        modifier = m.padding(16.dp).shadow(
            ShadowStyle(
                xOffset = 0.0f,
                yOffset = 0.0f,
                blurRadius = 8.0f,
                color = Color(0x1A2C8335),
            ), shape = RoundedCornerShape(8.dp)
        ).border(1.dp, AppColors.getPrimaryHover(), RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(
                vertical = 16.dp
            ).padding(
                start = 16.dp,
                end = 10.dp
            ),
    ) {
        Column(modifier = Modifier.fillMaxWidth()){
            Row(verticalAlignment = Alignment.CenterVertically) {
                // 20dp logo loaded with the remembered key.
                AsyncImageView.showImage(
                    modifier =  Modifier.size(20.dp),
                    key,
                )

                Spacer(modifier = Modifier.width(6.dp))

                // Greeting text, a space, the first name, a space, the last name. A missing name
                // becomes empty but its space stays, so a null lastName leaves a trailing space.
                Text(
                    text = DimensionUtils.getString(R.string.hello) + " " +
                            (account?.firstName ?: "") + " " + (account?.lastName ?: ""),
                    style = AppTypography.semibold13()
                )
            }

            Text(
                text = DimensionUtils.getString(R.string.regd_email),
                modifier = Modifier.padding(top = 16.dp),
                color = AppColors.labelText,
                style = AppTypography.regular11()
            )
            // The text direction is forced to LTR so the email keeps its character order inside
            // RTL layouts.
            Text(
                text = account?.email ?: "",
                modifier = Modifier.padding(top = 4.dp),
                color = AppColors.tertiary,
                style = AppTypography.body().copy(textDirection = TextDirection.Ltr)
            )

            // Reading .value subscribes this composition to the state, so a change to the flag
            // would add or remove the badge.
            if (showLoyalty.value){
                // Same shadow and border treatment as the card but with 4dp corners, aligned to
                // the end edge of the Column.
                Row(
                    modifier = Modifier.padding(top = 16.dp).align(Alignment.End)
                        .shadow(
                            ShadowStyle(
                                xOffset = 0.0f,
                                yOffset = 0.0f,
                                blurRadius = 8.0f,
                                color = Color(0x1A2C8335),
                            ), shape = RoundedCornerShape(4.dp)
                        ).border(1.dp, AppColors.primary, RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // No content description, so accessibility services skip the icon; it is
                    // tinted to match the label colour.
                    Image(
                        painter = painterResource(id = R.drawable.credit_card_icon),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(AppColors.primary)
                    )
                    Text(
                        text = DimensionUtils.getString(R.string.loyalty_profile),
                        color = AppColors.primary,
                        style = AppTypography.semibold12(),
                    )
                }
            }
        }
    }
}
