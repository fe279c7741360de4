/*
 * Shows a screen listing countries with their currencies and lets the user pick one as the app
 * currency. SelectCurrencyScreen collects the view model's currencyState and, in a LaunchedEffect,
 * turns each event into a refreshed local country list, a spinner change or an error toast.
 * Tapping a row stores the pick in the view model's selectedCurrency and currentCurrency. The Done
 * button then publishes an analytics event, saves the ISO code to NetworkPreference under
 * CURRENCY_ISO and navigates home. CurrencyOptionItem draws one selectable row.
 */
package app.ui.components2

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtatec.businesslogic.viewmodels.currency.SelectCurrencyViewModel
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.clickable
import app.ui.modifiers.shadow
import app.network.NetworkPreference
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import analytics.AnalyticsEvent
import app.ui.ActionTextButton
import app.theme.AppColors
import app.theme.AppTypography
import com.shopify.buy3.Storefront.Country
import theme.omniful.hachiko.R
import app.compose.TitleBlock
import app.util.ImageFileLoader.showToast
import events.AccountEvents

/**
 * One fixed-height 56dp row whose fill and border switch to the primary colours when selected is
 * true; the caller decides selection, the row keeps no state.
 */
@Composable
fun CurrencyOptionItem(
    modifier: Modifier,
    title: String,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // The shadow is added before clickable, so the whole shadowed 56dp area takes taps.
    val mdf = modifier
        .fillMaxWidth()
        .height(56.dp)
        .shadow(
            shadowStyle = ShadowStyle(
                offsetX = 0.dp,
                offsetY = 0.dp,
                radius = 4.dp,
                color = AppColors.lightGray
            ),
            shape = RoundedCornerShape(8.dp)
        )
        .clickable { onClick() }
    Card(
        modifier = mdf,
        colors = CardDefaults.cardColors(containerColor = if (selected) AppColors.primaryFaint else AppColors.white),
        border = BorderStroke(1.dp, if(selected) AppColors.primary else AppColors.lightGray ),
        shape = RoundedCornerShape(8.dp),
    ) {
        Text(text = title, style = AppTypography.regular14())
    }

}

@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun SelectCurrencyScreen() {
    // hiltViewModel scopes the instance to the current navigation entry, so the same view model
    // survives recomposition.
    val viewModel = hiltViewModel<SelectCurrencyViewModel>()
    val currencyState by viewModel.currencyState.collectAsState()
    val router: AppRouter = AppNavigatorHolder.appNavigator.current
    // Starts false, so no spinner shows until an IdleDiscountState event arrives.
    var isLoading by remember { mutableStateOf(false) }
    val ctx = LocalContext.current
    // Local copy of the country list, cleared and refilled on each result event so it never shows
    // stale and fresh entries together.
    val currencies = remember { mutableStateListOf<Country>() }
    // Keeps the view model's currentCurrency holder across recompositions; rows compare their
    // isoCode against its value to mark the selected one.
    val selected = remember { viewModel.currentCurrency }

    // Keyed on currencyState, so the block restarts each time a new state value is collected.
    LaunchedEffect(key1 = currencyState) {
        when (currencyState) {
            is AccountEvents.ErrorEvent -> {
                // On error the current list is left as it is and only the spinner is turned off.
                showToast(ctx, ctx.getString(R.string.failed_to_retrieve_the_currency_list))
                isLoading = false
            }
            is AccountEvents.IdleDiscountState -> {
                isLoading = true
            }
            is AccountEvents.ResultEvent<*> -> {
                // The result payload is cast to a country list; if it is null the list ends up
                // empty, because clear runs before the null check.
                val _countries = (currencyState as AccountEvents.ResultEvent<*>).data as List<Country>?
                currencies.clear()
                _countries?.let { currencies.addAll(it) }
                isLoading = false
            }
            else -> {
                isLoading = false
            }
        }
    }

    // Title on top, then a Box holding the list, the Done panel and a spinner overlay.
    Column(modifier = Modifier.fillMaxSize()) {

        TitleBlock(title = stringResource(R.string.select_currency), onClickTitle2 = {})
        Box(
            modifier = Modifier
                .background(AppColors.offWhite)
                .navigationBarsPadding()
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier,
            ) {
                // weight(1f) lets the list take all height left over, which keeps the Done panel
                // pinned to the bottom.
                LazyColumn(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .weight(1f)
                        .fillMaxWidth(),
                    state = rememberLazyListState(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(
                        10.dp
                    )
                ) {
                    // Takes a plain snapshot of the state list for this pass of the lazy content.
                    val items = currencies.toList()
                    // Keys come from country names, and Compose's lazy lists need keys that are
                    // unique within the list. The row title reads as name (currency name symbol).
                    // A tap sets selectedCurrency to the pair (currency name, country name) and
                    // sets currentCurrency to the country's isoCode.
                    items(
                        items = items,
                        key = CurrencyNameMapper,
                    ) { cur ->
                        CurrencyOptionItem(
                            modifier = Modifier,
                            title = "${cur["name"]} (${cur.currency["name"]} ${cur.currency["symbol"]})",
                            onClick = {
                                viewModel.selectedCurrency = cur.currency["name"] as String to (cur["name"] as String)
                                viewModel.currentCurrency.value =  cur["isoCode"].toString()
                            },
                            selected = ( selected.value == cur["isoCode"].toString())
                        )
                    }

                }

                // The Done panel appears only once some currency value is set, either from a tap
                // or from a value the view model already held.
                if (selected.value != null) {
                    // The shadow is offset 5dp upward and only the top corners are rounded, so the
                    // panel looks like a sheet resting on the list.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(
                                shadowStyle = ShadowStyle(
                                    offsetX = 0.dp,
                                    offsetY = (-5).dp,
                                    radius = 6.dp,
                                    color = AppColors.lightGray
                                ),
                                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                            )
                            .background(
                                Color.White,
                                RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                            )
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
                    ){
                        ActionTextButton(
                            modifier = Modifier
                                .padding(top = 8.dp,)
                                .height(48.dp)
                            , text = stringResource(R.string.done),
                            style = AppTypography.medium14(),
                            onClick = {
                               viewModel.selectedCurrency?.let {
                                    // The event is only sent when selectedCurrency is non-null,
                                    // which a row tap ensures. It carries the currency name and
                                    // the country name.
                                    viewModel.analyticsEventRepository.publish(
                                        AnalyticsEvent(
                                            "region_selected", mapOf(
                                                "currency" to it.first,
                                                "country" to it.second
                                            )
                                        )
                                    )
                                }
                                // Persist the chosen ISO code as the app currency
                                val currency = viewModel.currentCurrency.value as String?
                                NetworkPreference.preferences.edit {
                                    // core-ktx's edit applies the change asynchronously; a null
                                    // currency removes the key instead of storing a value.
                                    putString("CURRENCY_ISO", currency)
                                }
                                showToast(ctx, ctx.getString(R.string.currency_updated))
                                router.navigateToHome()
                            }
                        )
                    }
                }

            }

            // Drawn last in the Box, so the spinner is centred on top of the list and the panel.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = AppColors.primary
                )
            }
        }
    }
}
