/*
 * A composable horizontal row of components whose playback is driven by a video controller
 * obtained from the player view model by id. The controller's state flow is collected into a
 * single State that the item content, key provider, click actions and stop effect all hold and
 * read when they run. On entering composition, the controller is seeded with the given components
 * if it has none. When the row leaves composition, the player is stopped.
 */
package app.pages

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.hilt.navigation.compose.hiltViewModel
import com.network.core.dto.pages.Component
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel
import app.navigation.AppNavigatorHolder
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import app.ui.lazy.items

@Composable
fun ComponentRow(
    id: String,
    isShopify: Boolean,
    components: List<Component>,
    onClick: (Component) -> Unit
) {
    val configuration = LocalConfiguration.current
    val viewModel = hiltViewModel<VideoPlayerViewModel>()
    val router = AppNavigatorHolder.appNavigator.current

    // The controller is fetched once and kept across recompositions of this row.
    val videoController = remember { viewModel.getPlayer(id) }
    val page = videoController.stateFlow.collectAsState()

    DisposableEffect(Unit) {
        // Seeding only when the list is empty means a controller that already holds videos keeps
        // its list rather than having it replaced.
        if (page.value.videos.isEmpty()) {
            videoController.setVideos(components)
        }

        // The effect runs once on entry, and the returned result's dispose runs when the row
        // leaves composition.
        PlayerStopEffect(page)
    }

    val listState = rememberLazyListState()

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The count follows the controller's state, not the components parameter, so the row can
        // be empty until setVideos updates the state.
        items(
            count = page.value.videos.size, itemContent = ComponentItemContent(
                configuration, listState, page, router, videoController, components, onClick
            ), key = ComponentKeyProvider(page)
        )
    }
}
