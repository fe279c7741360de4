package app.pages.ui

import com.network.core.dto.pages.Component
import com.network.core.dto.pages.ComponentValue
import player.VideoUiState

/** The media viewer's items: the components the shared player holds, in order. */
internal val VideoUiState.items: List<Component> get() = videos

/** Points the shared player at the item at [index]. */
internal fun VideoUiState.selectItem(index: Int) = applyQuality(index)

/** The picture an item shows: its image, or a video's poster. */
internal val ComponentValue.url: String? get() = imageUrl
