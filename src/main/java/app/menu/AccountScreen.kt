/*
 * Builds the account menu screen, showing a signed-in menu or a signed-out option list depending
 * on the user manager's enabled flow. showAccount collects view-model events to show toasts and to
 * switch a centered progress spinner on or off. It also publishes an analytics event on each
 * lifecycle start. Both menus read the boot configuration's menu items once and add each optional
 * row only when its type is present there. They also host bottom sheets and dialogs whose
 * visibility lives in boolean states that the rows flip to true.
 */
package app.menu

import app.network.NetworkPreference
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import analytics.AnalyticsEvent
import app.compose.TitleBlock
import events.AccountEvents
import account.settings.AccountSettingsContent as NotificationsSheetContent
import app.help.HelpCenterContent
import app.lifecycle.OnLifecycleEvent
import app.locale.LanguagePicker
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.theme.AppColors
import app.ui.BottomSheetCustomWrapper
import app.ui.LogoutDialogTexts
import app.ui.showDeleteConfirmDialog
import app.util.ImageFileLoader.showToast
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

@Composable
fun showAccount() {
    val vm: AccountViewModel = hiltViewModel()
    val context = LocalContext.current
    // The initial null value falls into the else branch, so the first composition leaves the
    // spinner hidden until a real event arrives.
    val state by vm.events.collectAsState(initial = null)
    // This uses plain remember rather than rememberSaveable, so the loading flag resets to false
    // when the activity is recreated.
    val isLoading = remember { mutableStateOf(false) }
    // Keyed on the collected event, the effect reruns only when the value changes; an event equal
    // to the previous one triggers no second toast.
    LaunchedEffect(state) {
        when (state) {
            is AccountEvents.ResultEvent<*> -> {
                showToast(context, context.getString(theme.omniful.hachiko.R.string.user_logout_successful))
                isLoading.value = false
            }

            is AccountEvents.ErrorEvent -> {
                showToast(
                    context,
                    context.getString(theme.omniful.hachiko.R.string.user_logout_failed_please_try_again)
                )
                isLoading.value = false
            }

            is AccountEvents.IdleDiscountState -> {
                // Only ResultEvent and ErrorEvent clear the flag, so the spinner stays up after
                // IdleDiscountState until one of those two arrives.
                isLoading.value = true
            }

            else -> {}
        }
    }
    OnLifecycleEvent { _, event ->
        when (event) {
            // This fires on every ON_START, so coming back to the screen from the background
            // publishes another account_viewed event.
            Lifecycle.Event.ON_START -> vm.eventRepository.publish(AnalyticsEvent("account_viewed"))
            else -> {}
        }
    }
    // Whenever the enabled flow emits, the screen recomposes and swaps between the two menus.
    val isLoggedIn by vm.userManager.enabledFlow.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Column {
            TitleBlock(title = stringResource(R.string.account)) {}
            if (isLoggedIn) showAccountContent() else showOptionsList()
        }
        // It is drawn after the Column inside the Box, so the spinner overlays the menu rather
        // than pushing it down.
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary
            )
        }
    }
}

@Composable
fun showAccountContent(vm: AccountViewModel = hiltViewModel()) {
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    val store = remember { vm.preferences }
    val router = LocalAppRouter.current
    val context = LocalContext.current
    // Unlike the three sheet flags below, this flag uses remember, so an open logout dialog closes
    // after a configuration change while open sheets stay open.
    val logoutDialog = remember {
        mutableStateOf(
            false
        )
    }
    val helpRequestDialog = rememberSaveable {
        mutableStateOf(
            false
        )
    }
    val languagePicker = rememberSaveable {
        mutableStateOf(
            false
        )
    }
    val notificationsSheet = rememberSaveable {
        mutableStateOf(
            false
        )
    }
    // Menu entries enabled by the boot configuration
    val options = remember { NetworkPreference.initResponse?.appSettings?.menuItems }
    // The sheets and dialog are siblings of the list inside the Box, so they layer above it
    // instead of scrolling with it.
    Box {
        LazyColumn {
            item { AccountHeaderItem(vm, router, context = context) }
            item { LoyaltyItem(vm, context, router) }
            item { OrdersItem(router) }
            item { ProfileItem(router) }
            item { AddressesItem(router) }
            // find(...) != null is only a presence test, so duplicate wishlist entries still give
            // one row. When the boot response or its menu items are null, every optional row is
            // hidden and only the fixed rows remain.
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.wishlist } != null) {
                item { WishlistItem(router) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.region } != null) {
                item { RegionItem(router) }
            }
            item { NotificationsItem(notificationsSheet) }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.help } != null) {
                item { HelpItem(helpRequestDialog) }
            }
            item { LanguageSwitchItem(languagePicker) }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.locateus } != null) {
                item { LocateUsItem(router) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.aboutus } != null) {
                item { AboutUsItem(vm, router) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.share } != null) {
                item { ShareAppItem(context, vm) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.rate } != null) {
                item { RateUsItem(context, vm) }
            }
            // Unlike the single-row checks, each weblink entry becomes its own row in
            // configuration order. For example, two weblink entries yield two MenuOptionItem rows
            // placed just before DeleteAccountItem.
            options?.filter { it.type == InitResponse.MenuOption.MenuType.weblink }?.forEach { option ->
                item { MenuOptionItem(option, router) }
            }
            item { DeleteAccountItem(router) }
            item { LogoutItem(logoutDialog) }
        }
        // Picking a language first calls onLanguageChanged with the context, then hides the sheet.
        BottomSheetCustomWrapper(languagePicker) {
            LanguagePicker {
                vm.onLanguageChanged(context)
                languagePicker.value = false
            }
        }
        // The notifications sheet takes fixed content from BottomSheetContents; this menu passes
        // trueSheetContent, while the signed-out list passes falseSheetContent.
        BottomSheetCustomWrapper(notificationsSheet, content = BottomSheetContents.trueSheetContent)
        BottomSheetCustomWrapper(helpRequestDialog) {
            // Close and submit do the same thing here: each only sets the flag to false inside a
            // launched coroutine, without clearing focus as the signed-out list does.
            HelpCenterContent(
                onCloseClick = { scope.launch { helpRequestDialog.value = false } },
                onSubmitClick = { scope.launch { helpRequestDialog.value = false } }
            )
        }
        if (logoutDialog.value) {
            // Confirming calls vm.logout and then hides the dialog. setShowDialog lets a default
            // dismissal write false back into the same flag.
            showDeleteConfirmDialog(
                canDismissByDefault = true,
                dialogMessage = LogoutDialogTexts(context),
                onClickDelete = {
                    vm.logout()
                    logoutDialog.value = false
                },
                setShowDialog = { logoutDialog.value = it }
            )
        }
    }
}

/**
 * Renders the signed-out list, which starts with a login row and has no account-specific rows such
 * as orders, profile, addresses, delete account or logout. It follows the same configuration
 * gating as the signed-in menu.
 */
@Composable
fun showOptionsList() {
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    val helpRequestDialog = rememberSaveable {
        mutableStateOf(
            false
        )
    }
    val languagePicker = rememberSaveable {
        mutableStateOf(
            false
        )
    }
    val notificationsSheet = rememberSaveable {
        mutableStateOf(
            false
        )
    }
    val vm: AccountViewModel = hiltViewModel()
    val router = LocalAppRouter.current
    val context = LocalContext.current
    // Menu entries enabled by the boot configuration
    val options = remember { NetworkPreference.initResponse?.appSettings?.menuItems }
    Box {
        LazyColumn {
            item { LoginItem(router) }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.wishlist } != null) {
                item { WishlistRow(router) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.region } != null) {
                item {
                    RegionRow(
                        router,
                    )
                }
            }
            // The notifications and language rows are added unconditionally, so they appear even
            // when the boot configuration has no menu items.
            item { NotificationsItem2(notificationsSheet) }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.help } != null) {
                item { HelpItem2(helpRequestDialog) }
            }
            item { LanguageSwitchItem2(languagePicker) }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.locateus } != null) {
                item { LocateUsItem2(router) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.aboutus } != null) {
                item { AboutUsItem2(vm, router) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.share } != null) {
                item { ShareAppItem2(context, vm) }
            }
            // Here the weblink rows come before the rate row, so the order differs from the
            // signed-in menu, where rate precedes the weblinks.
            options?.filter { it.type == InitResponse.MenuOption.MenuType.weblink }?.forEach { option ->
                item { MenuOptionItem(option, router) }
            }
            if (options?.find { it.type == InitResponse.MenuOption.MenuType.rate } != null) {
                item { RateAppItem(context, vm) }
            }
        }
        BottomSheetCustomWrapper(languagePicker) {
            LanguagePicker {
                vm.onLanguageChanged(context)
                languagePicker.value = false
            }
        }
        BottomSheetCustomWrapper(helpRequestDialog) {
            HelpCenterContent(
                onCloseClick = {
                    scope.launch {
                        // Focus is cleared on the host view before the flag is set to false, for
                        // both close and submit.
                        view.clearFocus()
                        helpRequestDialog.value = false
                    }
                },
                onSubmitClick = {
                    scope.launch {
                        view.clearFocus()
                        helpRequestDialog.value = false
                    }
                }
            )
        }
        // This sheet is declared after the help sheet, so it layers on top of the help sheet if
        // both flags are true.
        BottomSheetCustomWrapper(notificationsSheet, content = BottomSheetContents.falseSheetContent)
    }
}
