/*
 * Draws one selectable row of a country dial-code list: a flag image, the dial code and the
 * country name inside a 56 dp outlined card that passes its CountryCode to onClick when tapped.
 * The name shown depends on the activity's language, with English as the fallback. The selected
 * flag recolours the container, border and texts, and replaces a trailing spacer with a tick icon.
 * Selection state lives with the caller, which supplies selected and is expected to change it from
 * onClick.
 */
package countrycode

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.country.CountryCode
import app.theme.AppColors
import app.theme.AppTypography
import flags.flagDrawable
import theme.omniful.hachiko.R
import app.context.ActivityUtils

@Composable
fun CountryCodePicker(
        modifier: Modifier,
        countryCode: CountryCode,
        selected: Boolean = false,
        onClick: (CountryCode) -> Unit,
) {
    val context = LocalContext.current
    // "ar" shows nameAr, while "en" and any other language code, for example "fr", show nameEn.
    val locale = ActivityUtils.getLanguage(context)
    val title = when (locale) {
        "en" -> countryCode.nameEn
        "ar" -> countryCode.nameAr
        else -> countryCode.nameEn
    }
    OutlinedCard(
        modifier = modifier.fillMaxWidth().height(56.dp).clickable { onClick(countryCode) },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = if (selected) AppColors.selectedContainer else AppColors.cardBackground
        ),
        border = BorderStroke(1.dp, if (selected) AppColors.primary else AppColors.outline)
    ) {
        Row(
            modifier = Modifier.fillMaxHeight().fillMaxWidth()
                .background(if (selected) AppColors.selectedContainer else AppColors.cardBackground)
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // flagDrawable turns the country's code into a drawable resource id.
                // ContentScale.None draws the flag unscaled inside the 32 by 21.6 dp box with a 1
                // dp outline.
                Image(
                        painter = painterResource(id = flagDrawable(countryCode.code)),
                        contentDescription = "Flags",
                        modifier = Modifier.width(32.dp).height(21.6.dp)
                            .border(1.dp, AppColors.outline, RectangleShape),
                        contentScale = ContentScale.None,
                )
                // Spacer to create some space between the icon and the text
                Spacer(modifier = Modifier.width(12.dp))

                Text(
                        text = countryCode.dialCode,
                        modifier = Modifier.widthIn(min = 33.dp),
                        style = AppTypography.bodyText(),
                        color = if (selected) AppColors.primary else AppColors.secondary
                )

                Spacer(modifier = Modifier.width(24.dp))

                Text(
                        text = title,
                        color = if (selected) AppColors.primary else AppColors.secondary,
                        style = AppTypography.bodyText(),
                )
            }

            // With SpaceBetween, this trailing element sits at the end edge while the flag, code
            // and name group stays at the start.
            if (selected) {
                Icon(
                        painter = painterResource(id = R.drawable.tick),
                        contentDescription = "Checked",
                        tint = AppColors.primary
                )
            } else {
                // When the row is unselected, a 20 dp spacer stands in for the tick, so the row
                // keeps a trailing element.
                Spacer(modifier = Modifier.width(20.dp))
            }
        }
    }
}
