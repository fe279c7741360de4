/*
 * Shows a full-screen media viewer for a list of `Component` items passed through the previous
 * back stack entry's `savedStateHandle`, with the system bars hidden. The list goes into the
 * player view model's state. A horizontal pager then draws each item by its content type: a
 * zoomable image, an inline video player, a video thumbnail, or a tap-to-open external video. One
 * pager state links three things: the pager itself, the portrait-only thumbnail strip, and the
 * index stored in the image detail view model. The back key and the close button share one rule:
 * leave landscape first, otherwise stop playback and navigate up.
 */
package app.pages.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.image.NetworkImage
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.player.VideoPlayer
import app.player.UrlImage as VideoThumbnail
import app.player.changeOrientation
import app.ui.modifiers.noRippleClickable
import app.context.ActivityUtils
import app.widget.model.ContentType
import com.network.core.dto.pages.Component
import app.zoom.Zoomable
import app.zoom.rememberZoomableState
import com.evtatec.businesslogic.viewmodels.imageDetail.ImageDetailViewModel
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

/**
 * Hides the status and navigation bars while this composable stays in composition, and shows them
 * again on dispose. With no activity found, it still returns an empty `onDispose`, because
 * `DisposableEffect` must end with one. Keyed on `Unit`, the effect runs once each time this
 * enters composition.
 */
@Composable
fun HideSystemBars() {
    val context = LocalContext.current
    DisposableEffect(Unit) {
        val window = ActivityUtils.findActivity(context)?.window
        if (window == null) {
            onDispose { }
        } else {
            val decorView = window.decorView
            val wic = WindowInsetsControllerCompat(window, decorView)

            wic.hide(WindowInsetsCompat.Type.statusBars())
            wic.hide(WindowInsetsCompat.Type.navigationBars())
            // With this behaviour, an edge swipe shows the bars only for a moment, and they hide
            // again on their own.
            wic.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            onDispose {
                wic.show(WindowInsetsCompat.Type.statusBars())
                wic.show(WindowInsetsCompat.Type.navigationBars())
            }
        }
    }
}

/**
 * Expects the previous back stack entry to hold `"ImageDetailArgument"` (the items) and may read
 * `"ImageDetailSelectedIndex"` (the start page). Without the items, the player state stays empty
 * and nothing is drawn.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showMediaViewer(
    navController: NavHostController,
) {
    val appNavigator = LocalAppNavigator.current
    val coroutineScope = rememberCoroutineScope()

    val viewModelTest: VideoPlayerViewModel = hiltViewModel()
    val detailViewModel: ImageDetailViewModel = hiltViewModel()
    // `remember` has no keys, so the same player object from `getPlayer` is kept across
    // recompositions. It is keyed by the view model's hash code string.
    val player = remember { viewModelTest.getPlayer(viewModelTest.hashCode().toString()) }
    val context = LocalContext.current

    val state by player.stateFlow.collectAsState()
    // `detailImage` holds the selected page index. The settled-page effect and thumbnail clicks
    // write it, and the start-up effect reads it.
    val detailImage = remember { detailViewModel.detail }

    // The page count lambda reads `state.items.size`, so the pager starts with 0 pages and grows
    // once `setVideos` fills the state.
    val carouselState = rememberPagerState { state.items.size }
    val lazyRowState = rememberLazyListState()

    /**
     * To set images and proper pager from navigation data.
     */
    LaunchedEffect(key1 = Unit) {
        val imageItems =
            navController.previousBackStackEntry?.savedStateHandle?.get<List<Component>>("ImageDetailArgument")
        // Items are only set when the state is still empty, so a list the player state already
        // holds is not replaced when this screen re-enters composition.
        if (imageItems != null && state.items.isEmpty()) {
            player.setVideos(imageItems)
        }

        // Without a stored start index, the effect ends here and the pager stays on page 0.
        val selectedImageIndex =
            navController.previousBackStackEntry?.savedStateHandle?.get<Int>(
                "ImageDetailSelectedIndex"
            ) ?: return@LaunchedEffect

        // A non-null detail means a page was already recorded, so the start index is not applied
        // again over it.
        if (detailViewModel.detail.value != null)
            return@LaunchedEffect

        // `scrollToPage` clamps to the current page count. Scrolling before the items reach the
        // pager would stay on page 0, so this short wait comes first.
        delay(100)
        carouselState.scrollToPage(page = selectedImageIndex)
    }

    // In landscape, back first returns to portrait; otherwise the player is released and the screen closed.
    BackHandler(enabled = true) {
        if (ActivityUtils.findActivity(context)?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, context)
        } else {
            // Playback is stopped before leaving, so the player does not keep running after the
            // screen closes.
            player.stopPlayback {}
            appNavigator.navController.navigateUp()
        }
    }

    HideSystemBars()

    // Nothing is drawn until the player state has items.
    if (state.items.isNotEmpty()) {
        Box {
            Column(Modifier.fillMaxSize()) {
                // Pages are keyed by item `id`, and the pager needs these keys to be unique.
                HorizontalPager(
                    state = carouselState,
                    modifier = Modifier.fillMaxSize().weight(1f),
                    key = { index -> state.items[index].id },
                ) { page ->
                    val zoomState = rememberZoomableState()

                    // Runs in every composed page each time the settled page changes. For example,
                    // after swiping from page 2 to page 3 and settling, each composed page resets
                    // its zoom, the strip animates to item 3, and `detailImage` becomes 3.
                    LaunchedEffect(carouselState.settledPage) {
                        zoomState.reset()
                        lazyRowState.animateScrollToItem(carouselState.settledPage)
                        detailImage.value = carouselState.settledPage
                    }

                    // Content types not listed below give an empty page.
                    when (state.items[page].type) {
                        ContentType.image_with_title, ContentType.image -> {
                            Zoomable(
                                modifier = Modifier,
                                state = zoomState,
                                onDismiss = { false },
                            ) {
                                val value = state.items[page].value
                                NetworkImage(
                                    Modifier.fillMaxSize(),
                                    value?.url ?: "local:placeholder",
                                    value?.title,
                                    contentScale = ContentScale.Fit,
                                    onSuccess = {},
                                )
                            }
                        }

                        ContentType.video -> {
                            // Only the current page builds a `VideoPlayer`, so a single player
                            // view is bound to `state.player` at a time. `selectItem` is called on
                            // every composition of that page.
                            if (page == carouselState.currentPage) {
                                state.selectItem(page)
                                // Full screen only switches the orientation to landscape. The back
                                // key or the close button switches it back to portrait.
                                VideoPlayer(
                                    Modifier.aspectRatio(16f / 9f),
                                    state.player,
                                    state.items[page],
                                    player,
                                    onError = {},
                                    onFullScreenClick = {
                                        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, context)
                                    },
                                )
                            } else {
                                // Pages that are not current only show the video thumbnail.
                                Box {
                                    val value = state.items[page].value
                                    VideoThumbnail(
                                        Modifier
                                            .fillMaxWidth()
                                            .aspectRatio(16f / 9f)
                                            .align(Alignment.Center)
                                            .fillMaxHeight(),
                                        ContentScale.Fit,
                                        value?.url ?: "local:placeholder",
                                    )
                                }
                            }
                        }

                        ContentType.external_video -> {
                            // An external video page that is not current has no else branch, so it
                            // draws nothing until it becomes current.
                            if (page == carouselState.currentPage) {
                                state.selectItem(page)
                                Box {
                                    NetworkImage(
                                        Modifier.aspectRatio(16f / 9f),
                                        state.items[page].value?.url ?: "local:placeholder",
                                        state.items[page].value?.title,
                                        contentScale = ContentScale.Fit,
                                        onSuccess = {},
                                    )
                                    // Dimmed overlay with a play icon that opens the external video.
                                    Box(
                                        Modifier
                                            .noRippleClickable {
                                                // Opens the item on this page, not the settled one,
                                                // so the tapped overlay always matches its own item.
                                                appNavigator.openExternalVideo(state.items[page])
                                            }
                                            .matchParentSize()
                                            .background(Color.Black.copy(alpha = 0.5f))
                                    ) {
                                        Image(
                                            painterResource(R.drawable.play_icon),
                                            contentDescription = null,
                                            modifier = Modifier.size(100.dp).align(Alignment.Center),
                                            colorFilter = ColorFilter.tint(Color.White),
                                        )
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }

            // The thumbnail strip is shown only in portrait.
            if (ActivityUtils.findActivity(context)?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // The strip scrolls on its own through `lazyRowState` in the settled-page effect.
                // Tapping a thumbnail scrolls the pager, which closes the loop.
                LazyRow(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    state = lazyRowState,
                    contentPadding = PaddingValues(16.dp, 24.dp, 16.dp, 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    val items = state.items
                    items(items) { item ->
                        val index = items.indexOf(item)
                        NetworkImage(
                            Modifier.clickable {
                                // The index is written at once on tap. The settled-page effect
                                // writes the same value again once the animation ends.
                                detailImage.value = index
                                coroutineScope.launch {
                                    carouselState.animateScrollToPage(index)
                                }
                            },
                            item.value?.url ?: "local:placeholder",
                            item.value?.title,
                            contentScale = ContentScale.Crop,
                            onSuccess = {},
                        )
                    }
                }
            }

            // The close button follows the same landscape-first rule as the back handler, so both
            // exits behave alike.
            Image(
                painterResource(R.drawable.cross_filled),
                contentDescription = null,
                modifier = Modifier
                    .clickable {
                        if (ActivityUtils.findActivity(context)?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, context)
                        } else {
                            player.stopPlayback {}
                            appNavigator.navController.navigateUp()
                        }
                    }
                    .align(Alignment.TopEnd)
                    .padding(24.dp),
            )
        }
    }
}
