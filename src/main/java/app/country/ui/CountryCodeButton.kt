/*
 * Draws an outlined, rounded button showing a country's flag, its dial code and a down chevron in
 * one centred row, and passes taps to the caller's onClick. The flag picture and the text both
 * come from the same CountryCode value, so they always match. The button keeps no state; the
 * caller owns the chosen country and decides what a click opens.
 */
package app.country.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.country.CountryCode
import app.theme.AppColors
import app.theme.AppTypography
import flags.flagDrawableRes
import theme.omniful.hachiko.R

@Composable
fun CountryCodeButton(
    countryCode: CountryCode,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(6.dp),
        contentPadding = PaddingValues(
            start = 10.dp,
            top = 12.dp,
            end = 13.dp,
            bottom = 12.dp
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = AppColors.white,
            contentColor = AppColors.black
        ),
        border = BorderStroke(0.5.dp, AppColors.secondary)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The flag drawable is looked up from the country's flag code through flagDrawableRes
            // and drawn in a fixed 25 by 16 dp box. Its content description is null, so screen
            // readers announce only the dial code.
            Image(
                painter = painterResource(countryCode.flagCode.flagDrawableRes()),
                modifier = Modifier
                    .width(25.dp)
                    .height(16.dp),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = countryCode.dialCode,
                style = AppTypography.medium14()
            )
            // This spacer and the 10 by 6 dp chevron, tinted with the primary colour, close the
            // row after the dial code.
            Spacer(modifier = Modifier.width(9.28.dp))
            Icon(
                painter = painterResource(R.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .width(10.dp)
                    .height(6.dp),
                tint = AppColors.primary
            )
        }
    }
}
