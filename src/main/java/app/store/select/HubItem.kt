/*
 * Renders one pickup hub as a card showing its name and joined service types, plus a call button
 * and a navigation button that also shows the straight-line distance to the saved address. The
 * selection highlight and the distance are each computed once from AppPreferences inside
 * rememberSaveable. They therefore survive configuration changes but are not recalculated while
 * the item stays in composition. Failures in both buttons end in the toast actions of this
 * package: PhoneNumberUnavailableAction when no number exists, and NoNavigationAppAction when
 * Google Maps cannot take the navigation intent or an exception is thrown.
 */
package app.store.select

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.context.ActivityUtils
import app.dialer.callPhoneNumber
import app.ui.modifiers.ShadowStyle as ShadowSpec
import app.modifier.customClickable
import app.ui.modifiers.shadow as dropShadow
import app.modifier.mirrorInRtl
import app.prefs.AppPreferences
import app.theme.AppColors
import app.theme.AppTypography
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import places.address.OMFHub
import theme.omniful.hachiko.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

@Composable
fun HubItem(hubItem: OMFHub,
            modifier: Modifier = Modifier) {
    val hubViewModel = hiltViewModel<HubViewModel>()
    val context = LocalContext.current
    // activity is nullable; when the context chain holds no Activity, a tap on the navigation
    // button does nothing and shows no toast.
    val activity = ActivityUtils.findActivity(context)

    // Service types are joined once per composition, so a list of "a" and "b" gives "a, b", and an
    // empty list gives an empty string.
    val typeString = remember { hubItem.serviceTypes.joinToString(", ") }

    // The card is highlighted only when this hub's id matches the stored hub address and the
    // stored service type is exactly "click_and_collect"; a different hub or any other service
    // type leaves it unselected.
    val isSelected = rememberSaveable {
        hubItem.id == AppPreferences.getHubAddress()?.id && AppPreferences.getServiceType() == "click_and_collect"
    }

    // Great-circle distance in kilometres from the hub to the selected address. A missing
    // coordinate on either side becomes 0.0, so it is measured against latitude 0, longitude 0
    // rather than skipped.
    val distance = rememberSaveable {
        val hubLatitude = hubItem.latitude ?: 0.0
        val hubLongitude = hubItem.longitude ?: 0.0
        val selectedAddress = AppPreferences.getSelectedEvtatecAddress()
        // With no selected address the card shows 0.0 km instead of hiding the distance.
        if (selectedAddress == null) {
            0.0
        } else {
            val lat1 = Math.toRadians(hubLatitude)
            val lon1 = Math.toRadians(hubLongitude)
            val lat2 = Math.toRadians(selectedAddress.latitude ?: 0.0)
            val lon2 = Math.toRadians(selectedAddress.longitude ?: 0.0)

            val dLon = lon2 - lon1
            val dLat = lat2 - lat1

            // Haversine formula
            val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2)
            // Example: two points one degree of latitude apart on the same meridian give a dLat of
            // about 0.017453 rad and an a of about 7.615e-5, and c equals dLat, so the result is
            // 6371 × 0.017453 ≈ 111.19 km.
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))

            val earthRadiusKm = 6371.0

            earthRadiusKm * c
        }
    }

    // A selected card gets a 1.5 dp border in the primary colour; any other card gets a 1 dp
    // border in the border colour.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .dropShadow(
                ShadowSpec(0.dp, 0.dp, 6.dp, AppColors.shadowColor(0f, 0f, 0f, 5f)),
                RoundedCornerShape(6.dp)
            )
            .border(
                if (isSelected) 1.5.dp else 1.dp,
                if (isSelected) AppColors.primary else AppColors.border,
                RoundedCornerShape(6.dp)
            )
            .background(Color.White)
            .padding(vertical = 12.dp)
            .padding(start = 16.dp, end = 12.dp),
        contentAlignment = Alignment.Center
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = hubItem.name ?: "",
                        modifier = Modifier.weight(1f),
                        color = if (isSelected) AppColors.primary else AppColors.primaryText,
                        style = AppTypography.titleMedium()
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(4.dp)
                        .fillMaxWidth()
                )
                Text(
                    text = typeString ?: "",
                    color = AppColors.secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTypography.bodySmall()
                )
            }
            Column(
                modifier = Modifier
                    .width(40.dp)
                    .customClickable {
                        val phoneNumber = hubItem.phoneNumber
                        // A hub without a phone number shows its no-phone message.
                        if (phoneNumber != null) {
                            // A non-null number, even an empty one, goes to callPhoneNumber with
                            // the no-phone action passed as a callback; the else branch invokes
                            // that action directly with an empty string, which its invoke ignores.
                            callPhoneNumber(context, phoneNumber, PhoneNumberUnavailableAction(context))
                        } else PhoneNumberUnavailableAction(context)("")
                    }
                    .dropShadow(
                        ShadowSpec(0.dp, 0.dp, 6.dp, AppColors.shadowColor(0f, 0f, 0f, 10f)),
                        RoundedCornerShape(6.dp)
                    )
                    .background(Color.White)
                    .padding(horizontal = 7.dp, vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.call_icon_filled),
                    contentDescription = null,
                    tint = AppColors.primary
                )
            }
            Column(
                modifier = Modifier
                    .customClickable {
                        val latitude = hubItem.latitude ?: 0.0
                        val longitude = hubItem.longitude ?: 0.0
                        val noNavigationAppAction = NoNavigationAppAction(context)
                        if (activity != null) {
                            try {
                                // The URI is built from the hub coordinates, for example
                                // q=24.7,46.6 with mode=d; missing coordinates become 0.0, so the
                                // route would point at latitude 0, longitude 0.
                                val gmmIntentUri = Uri.parse("google.navigation:q=$latitude,$longitude&mode=d")
                                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                mapIntent.setPackage("com.google.android.apps.maps")
                                // Because setPackage limits the intent to Google Maps,
                                // resolveActivity returns null when that app is absent. The toast
                                // is then shown instead of calling startActivity, which would
                                // throw with no handler.
                                if (mapIntent.resolveActivity(activity.packageManager) != null) {
                                    activity.startActivity(mapIntent)
                                } else {
                                    noNavigationAppAction("")
                                }
                            } catch (e: Exception) {
                                noNavigationAppAction("")
                            }
                        }
                    }
                    .padding(start = 12.dp)
                    .dropShadow(
                        ShadowSpec(0.dp, 0.dp, 6.dp, AppColors.shadowColor(0f, 0f, 0f, 10f)),
                        RoundedCornerShape(6.dp)
                    )
                    .background(Color.White)
                    .height(40.dp)
                    .padding(horizontal = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.navigation_icon),
                    contentDescription = null,
                    modifier = Modifier.mirrorInRtl(),
                    tint = AppColors.primary
                )
                // The distance is formatted to one decimal place in the default locale, so 111.19
                // shows as 111.2 km, or with a comma in locales that use one.
                Text(
                    text = String.format("%.1f", distance) + " km",
                    color = AppColors.secondaryText2,
                    textAlign = TextAlign.Center,
                    style = AppTypography.labelSmall()
                )
            }
        }
    }
}
