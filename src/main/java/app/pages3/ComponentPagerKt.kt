/*
 * Shows a swipeable 16:9 carousel of page components with a page indicator laid over its bottom
 * centre. The pager state is copied into a saveable page index, which drives the indicator. Image
 * and video pages draw content only while they are the current page. Each video page gets a player
 * from the view model by component id, loads its playlist once and stops playback when it leaves
 * composition. Image taps go to the caller's onClick, and video taps open the navigator's image
 * detail.
 */
package app.pages3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.hilt.navigation.compose.hiltViewModel
import navigation.LocalNavigator
import app.widget.model.ContentType
import video.VideoScreen
import com.network.core.dto.pages.Component
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel
import playlist.playlistOf
import player.videoAt
import indicator.showIndicators
import image.ImageComponent
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale

@Composable
fun ComponentPager(id: String, data: List<Component>, onClick: (component: Component) -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val model: VideoPlayerViewModel = hiltViewModel()
    val appRouter = LocalNavigator.current
    val context = LocalContext.current
    // The page count is read from data.size, so an empty list gives a pager with no pages.
    val pagerState = rememberPagerState(pageCount = { data.size })
    // This is kept in rememberSaveable so the indicator's position survives configuration changes.
    // It is updated only from the pager below.
    var currentPage by rememberSaveable { mutableIntStateOf(0) }
    // The effect is keyed on the pager's page, so it restarts on every page change and copies the
    // new value.
    LaunchedEffect(pagerState.currentPage) {
        // Update the state here when the current page changes
        currentPage = pagerState.currentPage

    }
    LaunchedEffect(pagerState) {
        // Only distinct page values are collected. The pager snaps to the page only when no scroll
        // is running, so a drag in progress is never interrupted.
        snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collect { page ->
           if (!pagerState.isScrollInProgress) pagerState.scrollToPage(page)
        }
    }
    Box(
        Modifier
            .aspectRatio(16f / 9f),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Keying pages by component id keeps each page's remembered player attached to its
        // component when the list changes, so ids must be unique within the list.
        HorizontalPager(pagerState, Modifier.fillMaxWidth(), key = {
            data[it].id
        }) { index ->
            val component = data[index]
            val type = component.type
            val isCurrentPage = index == pagerState.currentPage
            when (type) {
                ContentType.image_with_title, ContentType.image -> {
                    // Neighbouring image pages compose nothing until they become current.
                    if (isCurrentPage) {
                        // A null value falls back to a local placeholder image and a null title.
                        val value = component.value
                        ImageComponent(
                            src = value?.imageSrc ?: "local:placeholder",
                            title = value?.title,
                            contentScale = ContentScale.None
                        ) {
                            onClick(data[index])
                        }
                    }


                }
                ContentType.video -> {
                    // The player is fetched once per page composition and reused across
                    // recompositions.
                    val player = remember { model.getPlayer(component.id) }
                    val state by player.stateFlow.collectAsState()
                    // Load the component's videos once and stop playback when the page leaves composition
                    DisposableEffect(Unit) {
                        // Videos are loaded only when the player has none, so a recomposed or
                        // returning page does not load them again.
                        if (state.videos.isEmpty()) {
                            player.loadVideos(playlistOf(data[index]))
                        }
                        onDispose {
                            state.player?.stop()
                        }
                    }
                    // The video shows only on the current page, and only after the playlist has
                    // loaded.
                    if (index == pagerState.currentPage && state.videos.isNotEmpty()) {
                        state.videoAt(0)
                        VideoScreen(
                            player = state.player,
                            video = state.videos[0],
                            controller = player,
                            onClose = {
                            }
                        ) {
                            // A tap opens detail for the first video at position 0.
                            appRouter.openImageDetail(0, playlistOf(state.videos[0]))
                        }
                    }
                }
                else -> {
                    //Currently We don't support other types
                }
            }
        }
        // The indicator reads the saved index rather than the pager directly.
        showIndicators(currentPage, data.size)
    }

}
