/*
 * Renders the address entry form and saves or updates an address from it, with an option to fill
 * the phone number from the device contacts. Every field reads and writes a state holder on the
 * map view model, so typed text lives in the view model rather than in this composable. Per-field
 * error flags on the view model decide which fields show red messages, and typing in a field
 * resets its flag. The phone book button requests the contacts permission, then opens the contact
 * picker, whose result is read through the content resolver. A denial adds the permission to a
 * shared list, which makes the dialog loop at the end of the form show an explanation.
 */
package app.address.form

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import kotlinx.coroutines.launch
import app.ui.LabeledTextField
import app.ui.TextButtons.TextButton
import app.theme.AppColors
import app.theme.AppTypography
import app.context.ActivityUtils
import app.util.ImageFileLoader
import app.ui.modifiers.ShadowStyle as ShadowConfig
import app.ui.modifiers.shadow as dropShadow
import app.modifier.noRippleClickable
import permission.dialogs.ContactPermissionTexts
import permission.dialogs.PermissionDialog
import permission.dialogs.openAppSettings
import places.address.OMFAddress
import theme.omniful.hachiko.R

/**
 * Entry point that gets the map view model from Hilt and passes it to the form, so the form can
 * also be driven by a view model supplied by the caller.
 */
@Composable
fun AddressScreen(modifier: Modifier = Modifier, screenKey: String?, onCLickAddEditAddress: () -> Unit) {
    val mapViewModel: MapViewModel = hiltViewModel()
    AddressFormContent(modifier, screenKey, mapViewModel, { onCLickAddEditAddress() })
}

/**
 * Builds the whole form around one view model. screenKey selects whether saving adds a new address
 * or updates the selected one, and onCLickAddEditAddress is called after the save button's work is
 * done.
 */
@Composable
fun AddressFormContent(modifier: Modifier = Modifier, screenKey: String?, viewModel: MapViewModel, onCLickAddEditAddress: () -> Unit) {
    // Each error pair holds the view model's validity flag first and a fixed message second. A
    // field passes isError = !first, so a flag of false shows the message and true hides it.
    // derivedStateOf inside remember means only the flag is tracked, so the pair is rebuilt only
    // when that flag changes.
    val firstNameError = remember {
        derivedStateOf { Pair(viewModel.firstNameValid.value, "Please enter correct first name") }
    }
    val lastNameError = remember {
        derivedStateOf { Pair(viewModel.lastNameValid.value, "Please enter correct last name") }
    }
    val houseError = remember {
        derivedStateOf { Pair(viewModel.houseValid.value, "House shouldn't be empty") }
    }
    val landmarkError = remember {
        derivedStateOf { Pair(viewModel.landmarkValid.value, "Address shouldn't be empty") }
    }
    val countryError = remember {
        derivedStateOf { Pair(viewModel.countryValid.value, "Please enter country") }
    }
    val stateError = remember {
        derivedStateOf { Pair(viewModel.stateValid.value, "Please enter state") }
    }
    val postalError = remember {
        derivedStateOf { Pair(viewModel.postalValid.value, "Please enter postal code") }
    }
    val cityError = remember {
        derivedStateOf { Pair(viewModel.cityValid.value, "Please enter city") }
    }

    // The activity is needed only by the permission dialog, both for the rationale check and to
    // open app settings. When no activity is found, both of those paths fall back quietly.
    val context = LocalContext.current
    val activity = ActivityUtils.findActivity(context)

    val coroutineScope = rememberCoroutineScope()

    // The content resolver is captured here so the contact picker callback can query the picked
    // contact's URI.
    val context2: ContentResolver = context.contentResolver

    // This view model holds the list of denied permissions that drives the explanation dialogs at
    // the bottom of this function.
    val permissionViewModel: PermissionViewModel = hiltViewModel()

    // Receives the contact picker's result. Nothing happens unless the result code is RESULT_OK,
    // so a cancelled pick leaves the phone field unchanged.
    val contactPickerActivityLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val data: Intent? = result.data
                    // A successful result with no URI returns from the callback early, with no
                    // toast.
                    val uri: Uri = data?.data ?: return@rememberLauncherForActivityResult

                    // Queries every column of the single picked row. cursor.use closes the cursor
                    // even if reading a column throws.
                    val cursor: Cursor? = context2.query(uri, null, null, null, null)
                    cursor?.use {
                        if (it.moveToFirst()) {
                            // "data1" is the column that ContactsContract maps to the phone number
                            // for phone data rows. "display_name" is read into name, but only the
                            // phone is stored.
                            val phoneIndex = it.getColumnIndex("data1")
                            val nameIndex = it.getColumnIndex("display_name")
                            val phone = it.getString(phoneIndex)
                            val name = it.getString(nameIndex)
                            // A missing column gives index -1, and a null number fails the !!.
                            // Either throws into the catch below, which shows the toast. The regex
                            // keeps only digits and '+', so "+1 (555) 010-9999" becomes
                            // "+15550109999", the same filtering the phone field applies to typed
                            // input.
                            viewModel.phoneNumber.value = phone!!.replace("[^0-9+]".toRegex(), "").replace(" ", "").trim()
                        }
                    }

                } catch (e: Exception) {
                    // Any failure while reading the contact ends up here as a short toast. The
                    // phone field keeps its previous value.
                    ImageFileLoader.showToast(context, context.getString(R.string.failed_to_retrieve_phone_number_from_contacts))
                }
            }
        }
    )

    // Second step of the phone book flow. The button asks for READ_CONTACTS, and only a grant
    // opens the picker. This launcher must be declared after the picker launcher because its
    // callback calls that one.
    val permissionLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
            contract = androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                if (isGranted) {
                    try {
                        // Launches the contact picker activity and fetches the result in the lambda above
                        val contactPickerIntent = Intent(
                            Intent.ACTION_PICK,
                            Uri.parse("content://contacts")
                        ).apply {
                            // Setting the phone content type makes the picker list phone entries,
                            // so the returned URI points at a row that has the data1 number column
                            // read above.
                            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        }
                        // The picked contact comes back through the contactPickerActivityLauncher
                        // callback, not here. If the launch fails, the exception is only printed
                        // and the form stays as it was.
                        contactPickerActivityLauncher.launch(contactPickerIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // A denial adds READ_CONTACTS to the permission list. On the next
                    // recomposition that shows the contact permission dialog from the loop at the
                    // end of this function.
                    permissionViewModel.addPermission(Manifest.permission.READ_CONTACTS)
                }
            }
        )

        // The layout is a fixed title and divider, a scrolling field area, then a bottom bar
        // holding the save button.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Text(
                text = stringResource(R.string.enter_address_details),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp, bottom = 19.dp),
                style = AppTypography.semibold16()
            )

            Divider(
                color = AppColors.lightGray,
                thickness = 1.dp,
            )

            // imePadding comes before verticalScroll so the scrolling area shrinks above the
            // keyboard, and a focused field lower in the form can still be scrolled into view.
            Column(
                modifier = Modifier
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
            ) {
                Row(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Delegating with by onto the view model's state means reading firstName reads
                    // that state, and assigning to it writes straight back to the view model.
                    // Every field below follows the same pattern.
                    var firstName by viewModel.firstName
                    // onValueChange sets the valid flag to true before storing the text, so the
                    // error disappears on the first keystroke. Only code that sets the flag to
                    // false again can bring the message back.
                    LabeledTextField(
                        modifier = Modifier
                            .weight(1f)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { }
                                }
                            },
                        value = firstName ?: "",
                        label = stringResource(R.string.first_name),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                        errorMessage = firstNameError.value.second,
                        isError = !firstNameError.value.first,
                        onValueChange = { it: String ->
                            viewModel.firstNameValid.value = true
                            firstName = it
                        }
                    )

                    var lastName by viewModel.lastName
                    LabeledTextField(
                        modifier = Modifier
                            .weight(1f)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { }
                                }
                            },
                        value = lastName ?: "",
                        label = stringResource(R.string.last_name),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                        errorMessage = lastNameError.value.second,
                        isError = !lastNameError.value.first,
                        onValueChange = { it: String ->
                            viewModel.lastNameValid.value = true
                            lastName = it
                        }
                    )
                }

                // Company is optional, so it gets neither an error flag nor a message.
                var company by viewModel.company
                LabeledTextField(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .onFocusEvent { event ->
                            if (event.isFocused) {
                                coroutineScope.launch { }
                            }
                        },
                    value = company ?: "",
                    label = stringResource(R.string.company_optional),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                    onValueChange = { it: String ->
                        company = it
                    }
                )

                // Stored text is nullable in the view model. Each field shows "" for null, so a
                // field that was never filled renders as empty rather than failing.
                var houseNumber by viewModel.houseNumber
                LabeledTextField(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .onFocusEvent { event ->
                            if (event.isFocused) {
                                coroutineScope.launch { }
                            }
                        },
                    value = houseNumber ?: "",
                    label = stringResource(R.string.house_or_unit_no),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                    errorMessage = houseError.value.second,
                    isError = !houseError.value.first,
                    onValueChange = { it: String ->
                        viewModel.houseValid.value = true
                        houseNumber = it
                    }
                )

                // The landmark text goes into address2 of the saved address, and houseNumber goes
                // into address1.
                var landmark by viewModel.landmark
                LabeledTextField(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .onFocusEvent { event ->
                            if (event.isFocused) {
                                coroutineScope.launch { }
                            }
                        },
                    value = landmark ?: "",
                    label = stringResource(R.string.additional_address_details_optional),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                    errorMessage = landmarkError.value.second,
                    isError = !landmarkError.value.first,
                    onValueChange = { it: String ->
                        viewModel.landmarkValid.value = true
                        landmark = it
                    }
                )

                // Only the country name is edited here. countryCode is read from the view model on
                // save without any field on this form.
                var countryName by viewModel.countryName
                LabeledTextField(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .onFocusEvent { event ->
                            if (event.isFocused) {
                                coroutineScope.launch { }
                            }
                        },
                    value = countryName ?: "",
                    label = stringResource(R.string.country),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                    errorMessage = countryError.value.second,
                    isError = !countryError.value.first,
                    onValueChange = { it: String ->
                        viewModel.countryValid.value = true
                        countryName = it
                    }
                )

                var stateName by viewModel.stateName
                LabeledTextField(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .onFocusEvent { event ->
                            if (event.isFocused) {
                                coroutineScope.launch { }
                            }
                        },
                    value = stateName ?: "",
                    label = stringResource(R.string.provience_state),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                    errorMessage = stateError.value.second,
                    isError = !stateError.value.first,
                    onValueChange = { it: String ->
                        viewModel.stateValid.value = true
                        stateName = it
                    }
                )

                Row(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Postal code uses the numeric keyboard, but no filtering is applied, so any
                    // characters that reach onValueChange are stored as typed.
                    var postalCode by viewModel.postalCode
                    LabeledTextField(
                        modifier = Modifier
                            .weight(1f)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { }
                                }
                            },
                        value = postalCode ?: "",
                        label = stringResource(R.string.postal_code),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                        errorMessage = postalError.value.second,
                        isError = !postalError.value.first,
                        onValueChange = { it: String ->
                            viewModel.postalValid.value = true
                            postalCode = it
                        }
                    )

                    var cityName by viewModel.cityName
                    LabeledTextField(
                        modifier = Modifier
                            .weight(1f)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { }
                                }
                            },
                        value = cityName ?: "",
                        label = stringResource(R.string.city),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                        errorMessage = cityError.value.second,
                        isError = !cityError.value.first,
                        onValueChange = { it: String ->
                            viewModel.cityValid.value = true
                            cityName = it
                        }
                    )
                }

                // The Box overlays the phone book button on the right end of the phone field, so
                // the button sits inside the field's area.
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Unlike the other fields, the phone field filters its input. ImeAction.Done
                    // on its keyboard marks it as the last field in the form.
                    var phoneNumber by viewModel.phoneNumber
                    val phone = phoneNumber ?: ""
                    LabeledTextField(
                        modifier = Modifier
                            .padding(vertical = 20.dp)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { }
                                }
                            },
                        value = phone,
                        label = stringResource(R.string.receiver_s_phone_no),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                        onValueChange = {
                            // Keeps only digits and '+'
                            phoneNumber =
                                it.replace("[^0-9+]".toRegex(), "").replace(" ", "").trim()
                        }
                    )

                    // Phone book button: asks for the contacts permission, then opens the contact picker
                    Box(
                        modifier = Modifier
                            .noRippleClickable {
                                // The permission launcher's callback either opens the picker or
                                // records the denial. A tap when the permission is already granted
                                // goes straight to the picker, because the request reports it as
                                // granted.
                                coroutineScope.launch {
                                    permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                                }
                            }
                            .height(44.dp)
                            .width(60.dp)
                            .align(Alignment.CenterEnd)
                    ) {
                        // The icon is 25x16 dp, centred in a 60x44 dp tap area, so the area that
                        // responds to a tap is larger than the icon.
                        Image(
                            painter = painterResource(R.drawable.phone_book_icon),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .width(25.dp)
                                .height(16.dp)
                        )
                    }
                }
            }

            // Bottom bar drawn below the scrolling area, with top-rounded corners and the shadow
            // modifier. It stays outside the scroll so the save button is always visible.
            Column(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .dropShadow(
                        ShadowConfig(0.dp, -5.dp, 6.dp, AppColors.shadowColor),
                        RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp)
                    )
                    .background(Color.White)
                    .padding(16.dp, 16.dp, 16.dp, 24.dp)
            ) {
                TextButton(
                    text = stringResource(R.string.save_continue),
                    modifier = Modifier
                        .fillMaxWidth(),
                    enabled = true,
                    onClick = {
                        if (screenKey != null) {
                            // A null screenKey, or a key other than these three, makes the button
                            // do nothing at all, not even call onCLickAddEditAddress.
                            when (screenKey) {
                                "MAP_ADD_NEW_ADDRESS_SCREEN", "MAP_ADD_DEFAULT_ADDRESS_SCREEN" -> {
                                    // The address is saved only when validateAddressForm returns
                                    // true. Both add keys share the same code path, so a default
                                    // address is saved the same way as a new one.
                                    if (viewModel.validateAddressForm()) {
                                        // Builds the address straight from the view model's
                                        // current field values. Empty optional fields such as
                                        // company are passed on as they are stored, possibly null.
                                        val address = OMFAddress(
                                            address1 = viewModel.houseNumber.value,
                                            address2 = viewModel.landmark.value,
                                            city = viewModel.cityName.value,
                                            company = viewModel.company.value,
                                            country = viewModel.countryName.value,
                                            countryCode = viewModel.countryCode.value,
                                            firstName = viewModel.firstName.value,
                                            lastName = viewModel.lastName.value,
                                            phone = viewModel.phoneNumber.value,
                                            province = viewModel.stateName.value,
                                            zip = viewModel.postalCode.value,
                                        )
                                        viewModel.locationManager.saveAddress(address)
                                    }
                                    onCLickAddEditAddress()
                                }

                                "MAP_EDIT_ADDRESS_SCREEN" -> {
                                    // The edit path needs an already selected address. If none is
                                    // selected, validation is not even run because &&
                                    // short-circuits, and nothing is updated.
                                    val existingAddress = viewModel.selectedAddress
                                    if (existingAddress != null && viewModel.validateAddressForm()) {
                                        val address = OMFAddress(
                                            address1 = viewModel.houseNumber.value,
                                            address2 = viewModel.landmark.value,
                                            city = viewModel.cityName.value,
                                            company = viewModel.company.value,
                                            country = viewModel.countryName.value,
                                            countryCode = viewModel.countryCode.value,
                                            firstName = viewModel.firstName.value,
                                            lastName = viewModel.lastName.value,
                                            phone = viewModel.phoneNumber.value,
                                            province = viewModel.stateName.value,
                                            zip = viewModel.postalCode.value,
                                        )
                                        // The update is keyed by the existing address's id with
                                        // the new field values. An address without an id is left
                                        // unchanged, with no message.
                                        val addressId = existingAddress.id
                                        if (addressId != null) {
                                            viewModel.locationManager.updateAddress(addressId, address)
                                        }
                                    }
                                    onCLickAddEditAddress()
                                }
                            }
                        }
                    }
                )
            }
        }

    // Every permission in the shared list is checked on each recomposition. Only READ_CONTACTS has
    // a dialog here, so other entries produce nothing.
    val permissions = permissionViewModel.permissions
    // The list is walked from its last entry to its first, so the most recently added permission
    // is composed first.
    for (permission in permissions.reversed()) {
        when (permission) {
            Manifest.permission.READ_CONTACTS -> {
                // permanentlyDenied is true when an activity exists and Android no longer asks to
                // show a rationale, which happens after the user has chosen not to be asked again.
                // Each button dismisses the dialog first. onClick asks for the permission again,
                // onPrimaryClick opens app settings (only when an activity was found), and onLater
                // just closes the dialog.
                PermissionDialog(
                    onDismiss = permissionViewModel::dismissDialog,
                    permissionTexts = ContactPermissionTexts(),
                    permanentlyDenied = (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    )),
                    onClick = {
                        permissionViewModel.dismissDialog()
                        permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                    },
                    onPrimaryClick = {
                        permissionViewModel.dismissDialog()
                        activity?.let { openAppSettings(it) }
                    },
                    onLater = {
                        permissionViewModel.dismissDialog()
                    }
                )
            }
        }
    }
}
