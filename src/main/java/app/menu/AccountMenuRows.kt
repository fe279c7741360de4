/*
 * Turns the account menu's row objects into LazyItemScope extension composables that take only the
 * arguments each row needs. Every wrapper builds one row object from its arguments and runs it on
 * the current item scope, in one of two forms. Some pass the scope explicitly as (this). Others
 * call invoke() inside with(...), where the row object is the receiver and the enclosing
 * LazyItemScope is still available as an implicit receiver. The AccountHeaderItem wrapper takes
 * navigator before context but builds its row with context before navigator.
 */
package app.menu

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.navigation.AppRouter
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import com.network.core.dto.boot.InitResponse

/*
 * The rows of the account menu, as the account screen lays them out inside its list items:
 * `item { OrdersItem(router) }` draws the orders row. Each function draws the row class of the
 * same name; LoginItem is the sign-in card of DividerItem and DeleteAccountItem the row of
 * AccountDeletionItem.
 */

@Composable
internal fun LazyItemScope.AccountHeaderItem(viewModel: AccountViewModel, navigator: AppRouter, context: Context) =
    app.menu.AccountHeaderItem(viewModel, context, navigator)(this)

/**
 * The qualified name app.menu.LoyaltyItem is needed because this wrapper shares its simple name
 * with the row class.
 */
@Composable
internal fun LazyItemScope.LoyaltyItem(viewModel: AccountViewModel, context: Context, navigator: AppRouter) =
    with(app.menu.LoyaltyItem(viewModel, context, navigator)) { invoke() }

@Composable
internal fun LazyItemScope.OrdersItem(navigator: AppRouter) = with(app.menu.OrdersItem(navigator)) { invoke() }

@Composable
internal fun LazyItemScope.ProfileItem(navigator: AppRouter) = with(app.menu.ProfileItem(navigator)) { invoke() }

@Composable
internal fun LazyItemScope.AddressesItem(host: AppRouter) = with(app.menu.AddressesItem(host)) { invoke() }

@Composable
internal fun LazyItemScope.WishlistItem(host: AppRouter) = with(app.menu.WishlistItem(host)) { invoke() }

@Composable
internal fun LazyItemScope.WishlistRow(host: AppRouter) = with(app.menu.WishlistRow(host)) { invoke() }

@Composable
internal fun LazyItemScope.RegionItem(host: AppRouter) = with(app.menu.RegionItem(host)) { invoke() }

@Composable
internal fun LazyItemScope.RegionRow(host: AppRouter) = with(app.menu.RegionRow(host)) { invoke() }

/**
 * The caller's MutableState is passed on as is, so the row reads and writes the same flag the
 * caller holds.
 */
@Composable
internal fun LazyItemScope.NotificationsItem(state: MutableState<Boolean>) =
    with(app.menu.NotificationsItem(state)) { invoke() }

@Composable
internal fun LazyItemScope.NotificationsItem2(expanded: MutableState<Boolean>) =
    with(app.menu.NotificationsItem2(expanded)) { invoke() }

@Composable
internal fun LazyItemScope.HelpItem(state: MutableState<Boolean>) = with(app.menu.HelpItem(state)) { invoke() }

@Composable
internal fun LazyItemScope.HelpItem2(expanded: MutableState<Boolean>) = with(app.menu.HelpItem2(expanded)) { invoke() }

@Composable
internal fun LazyItemScope.LanguageSwitchItem(expanded: MutableState<Boolean>) =
    with(app.menu.LanguageSwitchItem(expanded)) { invoke() }

/**
 * This uses the explicit form, applying the built row to this item scope.
 */
@Composable
internal fun LazyItemScope.LanguageSwitchItem2(expanded: MutableState<Boolean>) =
    app.menu.LanguageSwitchItem2(expanded)(this)

@Composable
internal fun LazyItemScope.LocateUsItem(host: AppRouter) = with(app.menu.LocateUsItem(host)) { invoke() }

@Composable
internal fun LazyItemScope.LocateUsItem2(navigator: AppRouter) = app.menu.LocateUsItem2(navigator)(this)

@Composable
internal fun LazyItemScope.AboutUsItem(viewModel: AccountViewModel, host: AppRouter) =
    with(app.menu.AboutUsItem(viewModel, host)) { invoke() }

@Composable
internal fun LazyItemScope.AboutUsItem2(viewModel: AccountViewModel, navigator: AppRouter) =
    app.menu.AboutUsItem2(viewModel, navigator)(this)

@Composable
internal fun LazyItemScope.ShareAppItem(context: Context, viewModel: AccountViewModel) =
    with(app.menu.ShareAppItem(context, viewModel)) { invoke() }

@Composable
internal fun LazyItemScope.ShareAppItem2(context: Context, viewModel: AccountViewModel) =
    app.menu.ShareAppItem2(context, viewModel)(this)

@Composable
internal fun LazyItemScope.RateUsItem(context: Context, viewModel: AccountViewModel) =
    app.menu.RateUsItem(context, viewModel)(this)

@Composable
internal fun LazyItemScope.RateAppItem(context: Context, viewModel: AccountViewModel) =
    with(app.menu.RateAppItem(context, viewModel)) { invoke() }

/**
 * One row is built for each InitResponse.MenuOption the caller passes in, together with the
 * navigator.
 */
@Composable
internal fun LazyItemScope.MenuOptionItem(option: InitResponse.MenuOption, navigator: AppRouter) =
    app.menu.MenuOptionItem(option, navigator)(this)

@Composable
internal fun LazyItemScope.LoginItem(host: AppRouter) = with(DividerItem(host)) { invoke() }

@Composable
internal fun LazyItemScope.DeleteAccountItem(navigator: AppRouter) =
    with(AccountDeletionItem(navigator)) { invoke() }

/**
 * The state is shared with the caller in the same way as the notifications and help rows.
 */
@Composable
internal fun LazyItemScope.LogoutItem(state: MutableState<Boolean>) = with(app.menu.LogoutItem(state)) { invoke() }
