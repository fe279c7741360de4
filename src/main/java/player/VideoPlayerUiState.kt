package player

/**
 * What a media pager tells the shared player about the page it shows.
 */
object VideoPlayerUiState {
    /** Points [state]'s player at the media item of [page], the page now shown. */
    fun onPageShown(state: VideoUiState, page: Int) = state.applyQuality(page)
}
