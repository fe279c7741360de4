/*
 * Builds the service selection sheet as a white column with a title, a divider and a lazy list.
 * The list rows come in this order: a scheduled delivery row, a click and collect row, one row per
 * saved hub, a click and collect section and a closing divider row. All rows share the one
 * selectedOption state, so a choice made in any row is seen by every other row. Hubs come from
 * AppPreferences. Each row is an object invoked with the list's item scope.
 */
package app.hub.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import app.prefs.AppPreferences
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun ServiceSelectionSheet(
    modifier: Modifier = Modifier,
    selectedService: String? = null,
    openStore: () -> Unit,
    onSetService: () -> Unit
) {
    val viewModel:  AddressBottomSheetViewModel = hiltViewModel()
  val hubViewModel:  HubViewModel = hiltViewModel()
    // This is read again on every recomposition and may be null; the row count below treats null
    // as no hubs.
    val hubs = AppPreferences.hubList
    // This is remembered without a key, so selectedService only seeds the state, and a later,
    // different argument does not reset it. A null argument starts the state as an empty string.
    val selectedOption = remember {
        mutableStateOf(selectedService ?: "")
    }
    val showStores = remember { mutableStateOf(true) }
    val showDropdown = remember { mutableStateOf(false) }
  val navHostController = LocalAppRouter.current
    val localDensity = LocalDensity.current
    Box {
        Column(
            modifier = modifier.fillMaxWidth().background(Color.White)
        ) {
            Text(
                text = stringResource(R.string.please_select_a_service_option),
                style = AppTypography.semibold16(),
                modifier = Modifier.padding(horizontal = 16.dp).padding(top = 24.dp, bottom = 19.dp)
            )

            Divider(color = AppColors.lightGray, thickness = 1.dp)

            LazyColumn {

                item {
                    ScheduledDeliveryItem(
                        hubViewModel,
                        selectedOption = selectedOption,
                        onSetService
                    ).invoke(this)
                }

                item {
                    ClickAndCollectItem(
                        stores = hubs,
                        selectedOption = selectedOption,
                    ).invoke(this)
                }

               // This makes one row per hub, or none when hubList is null. Each StoreListItem gets
               // the whole list plus its own index; for example, three hubs give indices 0, 1 and
               // 2.
               items(hubs?.size?:0) { index ->
                    StoreListItem(
                        stores = hubs,
                        onConfirm =  onSetService,
                        selectedOption=selectedOption,
                        density = localDensity,
                        bottomSheetScope = this@Column,
                        viewModel = hubViewModel,
                    ).invoke(this, index)
                }

                item {
                    // This receives the enclosing Column scope and calls openStore from its
                    // onShowAll callback.
                    ClickAndCollectSection(
                        localDensity,
                        this@Column,
                        selectedOption = selectedOption,
                        onShowAll = { openStore()  },
                        modifier = modifier
                    ).invoke(this)
                }

                item {
                    OptionDividerItem(selectedOption).invoke(this)
                }

            }

        }
    }


}
