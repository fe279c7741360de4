package app.rating.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.compose.TitleBlock
import app.model.ProductArgument
import app.navigation.AppNavigatorHolder
import app.rating.RatingUiState
import app.review.RatingOverviewSection
import app.ui.lazy.items
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel
import reviews.ReviewRequest
import theme.omniful.hachiko.R

/**
 * All the reviews of the product the product page handed over ("OMFProductArgument" on the
 * previous back stack entry): its rating summary, then its reviews, a page at a time. The next
 * page is asked for once the end of the list is in view, while more may follow and no page is
 * loading. Without a product nothing is loaded.
 */
@Composable
fun AllReviewScreen(navController: NavController) {
    val viewModel: RatingViewModel = hiltViewModel()
    val navigator = AppNavigatorHolder.appNavigator.current
    val context = LocalContext.current
    val listState = rememberLazyListState()
    val product = remember {
        navController.previousBackStackEntry?.savedStateHandle?.get<ProductArgument>("OMFProductArgument")
    }
    val request = remember {
        mutableStateOf(product?.let { ReviewRequest(it.productId, null, it.title, it.handle) })
    }
    val reviews = viewModel.reviews
    val summary = viewModel.ratingSummary.value
    // Both the header action and the summary's open the review form for this product.
    val writeAReview = { product?.handle?.let { navigator.navigateToWriteReview(it) } ?: Unit }

    LaunchedEffect(Unit) {
        // Starts again from the first page, then follows the list's end.
        resetRatingState(viewModel, request)
        snapshotFlow {
            val info = listState.layoutInfo
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            lastVisible >= info.totalItemsCount - 1 &&
                viewModel.isSubmitting.value &&
                viewModel.loadStatus == RatingUiState.IDLE
        }.collect { loadMore ->
            if (loadMore) request.value?.let { viewModel.selectRating(it) }
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        TitleBlock(
            title = stringResource(R.string.rating_and_reviews),
            subtitle = stringResource(R.string.write_a_review),
            onClickTitle2 = writeAReview
        )
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            if (summary != null) {
                item { RatingOverviewSection(summary, writeAReview) }
            }
            items(reviews.size, itemContent = RatingItemContent(reviews, viewModel, context))
            // A spinner row while the first or a further page loads.
            if (viewModel.loadStatus == RatingUiState.LOADING || viewModel.loadStatus == RatingUiState.PAGINATING) {
                item(content = ItemComposables.itemComposable)
            }
        }
    }
}
