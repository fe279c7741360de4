/*
 * Draws one location entry for an address list, in one of two layouts chosen by the runtime type
 * of the suggestion. A SavedAddress becomes a bordered white card with title, subtitle and, unless
 * it matches the stored selected address, edit and delete actions. Any other SearchSuggestion
 * becomes a plain row with a tinted icon tile. Both layouts pass the suggestion back through
 * onClick, while edit and delete only call their own callbacks.
 */
package app.ui.screens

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.prefs.AppPreferences
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import places.address.SavedAddress
import places.address.SearchSuggestion
import strings.resourceString
import theme.omniful.hachiko.R
import androidx.compose.material3.Text
import androidx.compose.material3.Icon

@Composable
fun AddressCard(
    modifier: Modifier = Modifier,
    address: SearchSuggestion,
    onClickEdit: () -> Unit,
    onClickDelete: () -> Unit,
    onClick: (SearchSuggestion) -> Unit,
) {
    // Only saved addresses get the card and the edit or delete actions; search results never show
    // them.
    if (address is SavedAddress) {
        // The currently selected address gets a highlighted border and no edit/delete actions
        val selected by remember(address, AppPreferences.getSelectedAddress()?.getIdBeforeQuery()) {
            mutableStateOf(address.getIdBeforeQuery() == AppPreferences.getSelectedAddress()?.getIdBeforeQuery())
        }

        // The padding comes last, so the 16dp inset sits inside the white background, the border
        // and the click area. For example, a selected card gets a 1.5dp primary border, and any
        // other card gets a 1dp light grey one.
        Column(
            modifier = modifier
                .clickable { onClick(address) }
                .shadow(
                    elevation = 6.dp,
                    ambientColor = Color(0x0D000000),
                    spotColor = Color(0x0D000000)
                )
                .border(
                    if (selected) 1.5.dp else 1.dp,
                    if (selected) AppColors.primary else Color(0xFFE8E8E8),
                    RoundedCornerShape(6.dp)
                )
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(6.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row {
                Icon(
                    painter = painterResource(R.drawable.location_icon),
                    contentDescription = "Location",
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.primary
                )
                // The weight fills the leftover width, which keeps the action labels against the
                // end of the row.
                Text(
                    address.getTitle() ?: "",
                    Modifier.padding(start = 4.dp).weight(1f),
                    color = AppColors.secondary,
                    style = AppTypography.semibold14()
                )
                if (!selected) {
                    Text(
                        resourceString(R.string.edit),
                        Modifier.clickable { onClickEdit() },
                        color = AppColors.primary,
                        style = AppTypography.medium12()
                    )
                    // The 24dp start padding keeps the two action labels apart.
                    Text(
                        resourceString(R.string.delete),
                        Modifier
                            .padding(start = 24.dp)
                            .clickable { onClickDelete() },
                        color = AppColors.primary,
                        style = AppTypography.medium12()
                    )
                }
            }

            // The subtitle sits under the title row, 6dp below it through the column spacing.
            Text(
                address.getSubtitle() ?: "",
                color = AppColors.accent,
                style = AppTypography.regular12()
            )
        }
    } else {
        // The whole row is the click target for a suggestion that is not saved.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clickable { onClick(address) }
        ) {
            // Clipping before the background gives the 36dp tile rounded corners, with the icon
            // centred in it.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(36.dp)
                    .background(Color(0xFFE9FFEB)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.location_icon),
                    contentDescription = "Location",
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF2C8335)
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                Text(
                    address.getTitle() ?: "",
                    color = AppColors.secondary,
                    style = AppTypography.medium14()
                )
                Spacer(modifier = Modifier.height(1.dp))
                Text(
                    address.getSubtitle() ?: "",
                    color = AppColors.softBlue,
                    style = AppTypography.regular12()
                )
            }
        }
    }
}

/** A suggestion's title and subtitle in the call form this card reads them. */
private fun SearchSuggestion.getTitle(): String = title

private fun SearchSuggestion.getSubtitle(): String = subtitle
