/*
 * Draws the header row of the service sheet. On the left it shows either the pickup service banner
 * or, when there is no pickup, the store logo from the cached init response; on the right it shows
 * the selected delivery address. NetworkPreference.hasPickup() picks the left content at each
 * composition, while the logo URL is read only once. Both callbacks are only forwarded:
 * openServiceBottomSheet goes to the banner and changeBottomSheetState goes to the address column.
 */
package app.ui.servicesheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.network.NetworkPreference
import app.prefs.AppPreferences
import app.service.ui.ServiceBanner
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import app.ui.showImage
import theme.omniful.hachiko.R

@Composable
fun ServiceBottomSheet(
    modifier: Modifier = Modifier,
    changeBottomSheetState: () -> Unit,
    openServiceBottomSheet: () -> Unit
) {
    // remember has no keys, so the logo URL is captured at first composition; an init response
    // that arrives later does not update it until this composable leaves and re-enters
    // composition.
    val imageUrl = remember { NetworkPreference.initResponse?.appSettings?.storeLogo }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (NetworkPreference.hasPickup()) {
            ServiceBanner(openService = openServiceBottomSheet)
        } else {
            // Without a logo this Row stays empty but still counts as a child, so the 14 dp
            // spacing before the address column remains.
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (imageUrl != null) { // Ensure imageUrl is not null
                    showImage(
                        modifier = Modifier
                            .size(
                                90.dp,
                            )
                            .padding(5.dp),
                        src = imageUrl,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
        // The delivery address stored; a tap opens the address sheet to choose another.
        Column(modifier = Modifier.weight(1f).clickable(changeBottomSheetState)) {
            Text(text = stringResource(R.string.delivering_to), style = AppTypography.regular12(), color = AppColors.gray)
            // The search prompt is shown when no address is selected or its address1 is null;
            // maxLines = 1 keeps long addresses to a single line.
            Text(
                text = AppPreferences.getSelectedEvtatecAddress()?.address1 ?: stringResource(R.string.search_for_location),
                style = AppTypography.semibold14(),
                maxLines = 1
            )
        }
    }
}
