/*
 * Draws one item of the horizontal component row, chosen by the item's content type. Images show a
 * clickable picture. For videos, only the item at the list's first visible index gets the live
 * VideoScreen, and every other video shows a static preview. Item data comes from the shared page
 * state at the given index. The constructor's components list is used only to open the detail
 * screen.
 */
package app.pages

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyIndexedItemContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.network.core.dto.pages.Component
import app.navigation.AppRouter
import player.VideoUiState
import app.widget.model.ContentType
import player.VideoController
import app.widget.entity.UrlImage
import app.widget.StoryViewHelper
import app.widget.VideoScreen

/**
 * The item content passed to the lazy row's items call, invoked once per index. All its fields are
 * shared by every item of the row.
 */
class ComponentItemContent(
    private val configuration: Configuration,
    private val listState: LazyListState,
    private val pageState: State<VideoUiState>,
    private val router: AppRouter,
    private val videoController: VideoController,
    private val components: List<Component>,
    private val onClick: (Component) -> Unit
) : LazyIndexedItemContent {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Built once per item and reused across recompositions, so the width uses the
        // configuration current at that moment. For example, a 400dp-wide screen gives a width of
        // 320dp and, at this ratio, a height of about 180dp.
        val modifier = remember {
            Modifier
                .width((configuration.screenWidthDp * 0.8).dp)
                .aspectRatio(1.7777778f)
                .shadow(
                    elevation = 6.dp,
                    ambientColor = Color(0x0D000000),
                    spotColor = Color(0x0D000000)
                )
                .clip(RoundedCornerShape(8))
        }
        // Only the first visible item plays its video; the others show a preview image.
        val firstVisibleIndex = remember { derivedStateOf(ListStateReader(listState)) }

        // The index comes from the lazy row, whose count is the size of this same videos list, so
        // it stays in range for the list being drawn.
        val config = pageState.value.videos[index]
        // Content types other than the three handled here render nothing for the item, though the
        // item still takes its slot in the row.
        when (config.type) {
            ContentType.image_with_title, ContentType.image -> {
                val value = config.value
                // A missing value gives a null title and falls back to the fixed placeholder
                // source for the image.
                val imageUrl = value?.imageSrc ?: "local:placeholder"
                val title = value?.title
                // Keyed on the inputs the action depends on, so the same callback instance is kept
                // until one of them changes.
                val clickAction = remember(onClick, pageState, index) {
                    ComponentClickAction(onClick, index, pageState)
                }
                UrlImage(
                    modifier, imageUrl, title,
                    contentScale = ContentScale.Crop,
                    onClick = clickAction
                )
            }

            ContentType.video -> {
                // For example, after scrolling so that item 2 is first visible, item 2 shows the
                // player while items 3 and later show previews. The playing item switches as the
                // first visible index moves.
                if (index == firstVisibleIndex.value) {
                    VideoScreen(
                        modifier, pageState.value.player, config, videoController,
                        onDismiss = NoOpAction,
                        onFullScreen = ComponentSelectAction(router, index, components)
                    )
                } else {
                    // The preview inside the Box is centred and cropped to the same ratio as the
                    // player, so switching between the two keeps the item's size.
                    Box(modifier = modifier) {
                        val value = config.value
                        val imageUrl = value?.imageSrc ?: "local:placeholder"

                        StoryViewHelper(
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.7777778f)
                                .align(Alignment.Center)
                                .fillMaxSize(),
                            ContentScale.Crop,
                            imageUrl
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
