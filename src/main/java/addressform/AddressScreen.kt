package addressform

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The address form under the map, for the map screen's [targetScreen] key; [onSaved] runs when
 * the form's button is pressed. See [app.address.form.AddressScreen].
 */
@Composable
fun AddressScreen(targetScreen: String?, onSaved: () -> Unit, modifier: Modifier = Modifier) =
    app.address.form.AddressScreen(modifier = modifier, screenKey = targetScreen, onCLickAddEditAddress = onSaved)
