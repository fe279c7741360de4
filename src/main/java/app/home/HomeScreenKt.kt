/*
 * Builds the home preview screen. HomeContent takes a preview URL from the back-stack arguments
 * and hands it to the generic page layout, which shows the page's widget groups in a LazyColumn; a
 * preview button reloads that URL through a page view model. The selected coupon and the sheet's
 * visibility are two remembered states shared by the page layout and the widget list, so coupon
 * picks reach the layout. While the stored guide count is below 4, a dimmed overlay with an
 * animated hand hint covers the screen, and a tap on it removes the overlay and raises the count.
 */
package app.home

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.errors.showRetryButton
import androidx.compose.ui.res.stringResource
import app.navigation.AppNavigatorHolder
import app.home2.ComponentLayouts
import app.network.NetworkPreference
import app.theme.AppTypography
import com.network.core.dto.pages.Coupon
import com.evtatec.businesslogic.viewmodels.home.HomeViewModel
import theme.omniful.hachiko.R

/**
 * Draws the hand unscaled at its intrinsic size inside a fixed 150 by 180 dp box, shifted down by
 * offsetY without moving its layout slot.
 */
@Composable
fun SwipeHandGuide(handImage: Painter, offsetY: Float) {
    Image(
        painter = handImage,
        contentDescription = "Swipe to Refresh",
        modifier = Modifier
            .offset(y = offsetY.dp)
            .width(150.dp)
            .height(180.dp),
        contentScale = ContentScale.None
    )
}

@Composable
fun HomeContent() {
    val navController = AppNavigatorHolder.appNavigator.current
    // Throws IllegalStateException when composed without a view model store owner, before any view
    // model is requested.
    val parentViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Scoped to that parent owner, so recompositions get the same HomeViewModel instance, which
    // lives as long as the owner.
    val viewModel: HomeViewModel = hiltViewModel(viewModelStoreOwner = parentViewModelStoreOwner)
    // Created outside the page content, so the list keeps its scroll position when the content
    // lambda runs again.
    val lazyListState = rememberLazyListState()
    // Saveable, so the URL survives configuration changes. It stays null until the effect below
    // fills it, and while null both preview buttons do nothing.
    val previewArgument = rememberSaveable { mutableStateOf<String?>(null) }

    // The guide stays visible until it has been dismissed enough times
    val showSwipeGuide = remember {
        // Read once per entry into composition. The count defaults to 1, so a first launch shows
        // the guide; after three taps have written 2, 3 and 4, the guide stays hidden.
        mutableStateOf(
            NetworkPreference.preferences.getInt(
                "SHOW_PULL_TO_REFRESH_GUIDE",
                1
            ) < 4
        )
    }

    // Keyed on Unit, so it runs once each time HomeContent enters composition and not on
    // recomposition. A PreviewArgument string wins; otherwise handleDeepLinkIntent is called
    // instead.
    LaunchedEffect(Unit) {
        val argument = navController.navController.currentBackStackEntry?.arguments?.getString("PreviewArgument")
        if (argument != null) {
            previewArgument.value = argument
        } else {
            navController.handleDeepLinkIntent()
        }
    }

    // The key is the view model's hashCode as text, so while the same instance is returned every
    // recomposition passes the same key to getOrCreateViewModel.
    val pageId = viewModel.hashCode().toString()
    val pageVM = viewModel.getOrCreateViewModel(pageId)

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            showRetryButton(
                text = stringResource(R.string.preview),
                onClick = {
                    previewArgument.value?.let { url ->
                        pageVM.loadPage(url)
                    }
                }
            )
            // The page is composed only once a URL exists. The coupon states are remembered inside
            // this branch, so they reset if the URL becomes null and later returns.
            previewArgument.value?.let { url ->
                val couponSheetVisible = remember { mutableStateOf(false) }
                val showCouponSheet = remember { mutableStateOf<Coupon?>(null) }

                // Refresh and progress callbacks are no-ops. The same two coupon state objects go
                // both to the layout and to the list builder, so a pick made in a widget is what
                // the layout sees. The list uses the pageKey supplied by the layout, not pageId
                // above.
                ComponentLayouts.pageScreenGeneric(
                    onProgressbarFinish = NoOpBooleanCallback,
                    onRefresh = NoOpAction,
                    url = url,
                    showCouponSheet = showCouponSheet,
                    couponSheetVisible = couponSheetVisible
                ) { boxScope, homeStructure, pageKey ->
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = lazyListState,
                        contentPadding = PaddingValues(bottom = 50.dp),
                        content = WidgetGroupListBuilder(
                            pageId = pageKey,
                            navController = navController,
                            widgetGroups = homeStructure,
                            selectedCoupon = showCouponSheet,
                            showCouponSheet = couponSheetVisible
                        )
                    )
                }
            }
        }

        // Drawn after the Column inside the Box, so the dimmed layer sits on top of the page while
        // the flag is true.
        if (showSwipeGuide.value) {
            Column(modifier = Modifier
                .pointerInput(Unit) {
                    // A tap anywhere on the overlay runs the dismiss callback. Keying on Unit
                    // keeps the gesture detector from restarting on recomposition.
                    detectTapGestures(onTap = GuideDismissCallback(showSwipeGuide))
                }
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
            ) {
                // Repeats the preview reload inside the overlay, with empty text on a white
                // background.
                showRetryButton(
                    modifier = Modifier.background(Color.White),
                    text = "",
                    onClick = {
                        previewArgument.value?.let { url ->
                            pageVM.loadPage(url)
                        }
                    })
                PullDownHint()
            }
        }
    }
}

@Composable
fun PullDownHint() {
    val pullDownImage = painterResource(R.drawable.hand)
    // Moves between 0 and 100 dp, 1000 ms a stroke, for five strokes and then rests at the
    // bottom, so the main thread goes idle while the hint shows. The target is 100f at any
    // density, which SwipeHandGuide applies as 100 dp.
    val offset = remember { Animatable(0f) }
    // Reading the value during composition makes the hint recompose on every animation frame.
    val offsetY = offset.value
    val targetValue = 100f
    // The key never changes, so the animation runs once per entry into composition. With reverse
    // repeats the strokes go 0 to 100, back to 0, up to 100, back to 0 and up to 100 again.
    LaunchedEffect(targetValue) { offset.animateTo(targetValue, repeatable(5, tween(durationMillis = 1000), RepeatMode.Reverse)) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        SwipeHandGuide(pullDownImage, offsetY)
        // Pinned to the bottom centre, 40 dp above the edge, while the hand moves near the top
        // centre.
        Text(
            text = stringResource(R.string.please_pull_down_to_update_the_changes),
            modifier = Modifier
                .padding(bottom = 40.dp)
                .align(Alignment.BottomCenter),
            color = Color.DarkGray,
            style = AppTypography.semibold14()
        )
    }
}
