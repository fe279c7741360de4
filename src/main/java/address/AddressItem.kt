/*
 * Renders one saved address as a rounded, bordered card showing a location icon, the address title
 * and up to two lines of address2 text. The card is highlighted when this address's id matches the
 * id of the address stored as selected in AppPreferences. That selection flag drives both the
 * border colour and whether the Edit and Delete actions appear, so the selected address offers
 * neither action here. The caller owns both callbacks, and the only state kept here is the derived
 * flag.
 */
package address

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import localization.localizedString
import app.ui.modifiers.clickable
import places.Address
import app.prefs.AppPreferences
import theme.omniful.hachiko.R

@Composable
fun AddressItem(addressData: Address, onClickEdit: () -> Unit, onClickDelete: () -> Unit) {
    // The check is keyed on addressData and the stored selection's id, so it runs again whenever
    // either changes on a later composition.
    val selectedAddressId = AppPreferences.getSelectedAddress()?.getIdBeforeQuery()
    val isAddressSelected = remember(addressData, selectedAddressId) {
        mutableStateOf(addressData.getIdBeforeQuery() == selectedAddressId)
    }

    // A selected card gets the primary-coloured border, and every other card gets a fixed light
    // grey one.
    val color = if (isAddressSelected.value) AppColors.primary else Color(0xFFE8E8E8)

    Column(
        modifier = Modifier
            .border(1.dp, color, RoundedCornerShape(6.dp))
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(6.dp))
            .padding(16.dp)
    )
    {
        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically)
        {
            Icon(
                painter = painterResource(id = R.drawable.location_icon),
                contentDescription = null,
                tint = AppColors.primary
            )
            // weight(1f) gives the title all the row width left after the icon, which pushes the
            // Edit and Delete texts to the end edge.
            Text(
                addressData.title, modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f), color = AppColors.secondary, style =
                    AppTypography.semibold14()
            )
            // Edit and Delete are composed only for unselected addresses, so the selected card's
            // row holds just the icon and title.
            if (isAddressSelected.value.not()) {
                Text(
                    text = localizedString(R.string.edit),
                    color = AppColors.primary,
                    style = AppTypography.medium12(),
                    modifier = Modifier.clickable {
                        onClickEdit()
                    },
                )
                Text(
                    text = localizedString(R.string.delete),
                    color = AppColors.primary,
                    style = AppTypography.medium12(),
                    modifier = Modifier.padding(start = 24.dp).clickable {
                        onClickDelete()
                    },
                )
            }
        }

        // A null address2 is shown as an empty string, and long text is cut after two lines with
        // an ellipsis.
        Text(
            addressData.address2 ?: "", modifier = Modifier.padding
                (top = 6.dp), color = AppColors.accent, overflow = TextOverflow.Ellipsis, maxLines = 2,
            style = AppTypography.regular14()
        )
    }
}
