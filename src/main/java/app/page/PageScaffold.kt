package app.page

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coupon2.CouponCopyCard
import app.home2.ResetFlagAction
import app.theme.AppTypography
import app.ui.showBottomSheet
import com.network.core.dto.boot.CartSettings
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.WidgetGroup

/**
 * A screen's own [content] under pull to refresh, with no builder page to load: its widget list
 * stays empty and [title] is handed to [content] as the page's name (shown above it with
 * [showHeader]). [onVisibilityChange] is told once that the content is shown; [onRefresh] runs
 * on a pull. A coupon put in [selectedCoupon] opens in a sheet while [couponDetailsVisible].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PageScaffold(
    modifier: Modifier = Modifier,
    onVisibilityChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    showHeader: Boolean,
    title: String?,
    selectedCoupon: MutableState<Coupon?>,
    couponDetailsVisible: MutableState<Boolean>,
    content: @Composable (BoxScope, SnapshotStateList<WidgetGroup>, String) -> Unit
) {
    val widgets = remember { mutableStateListOf<WidgetGroup>() }
    val isRefreshing = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { onVisibilityChange(true) }
    Column(modifier) {
        if (showHeader && title != null) Text(title, Modifier.padding(16.dp), style = AppTypography.medium18())
        PullToRefreshBox(isRefreshing = isRefreshing.value, onRefresh = {
            isRefreshing.value = false
            onRefresh()
        }) {
            content(this, widgets, title ?: "")
        }
    }
    selectedCoupon.value?.let { coupon ->
        if (couponDetailsVisible.value) {
            showBottomSheet(openBottomSheet = couponDetailsVisible) {
                CouponCopyCard(offer = coupon, onCopy = ResetFlagAction(couponDetailsVisible))
            }
        }
    }
}

/** The name the cart's page goes by: the builder page the cart settings link to, if any. */
val CartSettings.title: String? get() = link_to_app_page
