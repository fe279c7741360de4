/*
 * Shows a product's media as horizontally swipeable pages in two forms: a product-page section
 * whose media list comes from a video player controller's state flow, and a card carousel that
 * builds its own list from the Storefront product's media nodes. In both, the pager's page count
 * is read from that list, and only the page equal to the pager's current page draws its media. A
 * LaunchedEffect copies the current page into a saveable int that drives a row of dots. The dots
 * are drawn only when there is more than one item.
 */
package app.pages2

import app.network.NetworkPreference
import com.shopify.buy3.Storefront
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.theme.AppColors.border as borderColor
import colors.dotActiveColor
import colors.dotInactiveColor
import colors.indicatorActiveColor
import colors.indicatorInactiveColor
import com.network.core.dto.boot.InitResponse
import com.network.core.dto.pages.Component
import com.network.core.dto.pages.ComponentValue
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel
import app.widget.model.ContentType
import image.ProductImage
import logging.log as debugLog
import modifiers.onTap
import app.navigation.AppNavigatorHolder.appNavigator as LocalRouter
import player.VideoPlayerUiState
import app.product.OmfProductVariant as ProductData
import theme.omniful.hachiko.R
import video.ProductVideoPlayer
import app.player.UrlImage as VideoThumbnail

/**
 * Product media pager (images and videos) with a page indicator below it.
 */
@Composable
fun ProductMediaSection(
    modifier: Modifier = Modifier,
    data: ProductData,
    showMultipleImages: Boolean,
    onAddToWishList: () -> Unit,
    onShare: () -> Unit,
    onAddToShoppingList: () -> Unit
) {
   // Navigator used by every page's tap handler to open the full-screen media viewer.
   val router =  LocalRouter.current

    val viewModel = hiltViewModel<VideoPlayerViewModel>()
    // Remembered so the controller is fetched once while this section stays composed; the key is
    // the view model's hash as a string, so the same view model instance yields the same key.
    val videoPlayer = remember { viewModel.getController(viewModel.hashCode().toString()) }
    val context = LocalContext.current
    // Each read of mediaState.value below subscribes to the controller's flow, so a new state (new
    // components or player) recomposes the pager and indicator.
    val mediaState = videoPlayer.stateFlow.collectAsState()
    // Keyed on true, so it runs once on entry and not when data changes later; setProduct is
    // passed as the callback to stopPlayback rather than called directly, tying the media load for
    // this product to the stop.
    DisposableEffect(true) {
        videoPlayer.stopPlayback { videoPlayer.setProduct(data) }


        onDispose {  }
    }



    // Read once; a missing setting leaves this null, and the Box below then falls back to a 1:1
    // aspect ratio.
    val imageSize : InitResponse.ImageSize? =  remember {  NetworkPreference.initResponse?.productPageSettings?.image_size }
    // Maps the configured content mode to a Compose scale, e.g. scale_fill becomes Crop; a null or
    // unrecognised mode falls back to Fit.
    val contentScale = remember {
        when (NetworkPreference.initResponse?.productPageSettings?.image_content_mode) {
            InitResponse.ImageContentMode.scale_fill -> ContentScale.Crop
            InitResponse.ImageContentMode.fit -> ContentScale.Fit
            InitResponse.ImageContentMode.fill -> ContentScale.FillBounds
            else -> ContentScale.Fit
        }
    }
    // Simple pager state: count updates when media list changes
    val pagerState = rememberPagerState { mediaState.value.components.size }
    // Saveable, so the indicator's page survives configuration changes; it starts at 0.
    val selectedPage = rememberSaveable { mutableIntStateOf(0) }

    // Restarts on every change of current page and writes it into selectedPage, which the
    // indicator below reads.
    LaunchedEffect(pagerState.currentPage) {
        selectedPage.intValue = pagerState.currentPage
    }

    // Runs on entry and whenever a different data object arrives, finding the page whose image
    // matches the selected variant's. Query strings are dropped before comparing, e.g.
    // "a.jpg?width=100" and "a.jpg?width=800" both reduce to "a.jpg" and match. If the variant has
    // no image URL, the first component whose imageUrl is also null matches.
    LaunchedEffect (data) {
        val componentPosition =    mediaState.value.components.indexOfFirst {
            // Logs both URLs for every component checked, until a match stops the search.
            debugLog("component ${it.value?.imageUrl}")
            debugLog("data.getSelectedVariant() ${data.findVariantNode()?.image?.url}")
            // The same picture at another size differs only in its query.
            it.value?.imageUrl?.substringBefore('?') == data.findVariantNode()?.image?.url?.substringBefore('?')
        }
        // indexOfFirst returns -1 when nothing matches, including when the list is still empty;
        // the pager is then left where it is.
        if (componentPosition != -1) {
            try {
                pagerState.scrollToPage(componentPosition)
            } catch (e: Exception) {
                // The pager keeps its current page.
            }


        }
    }

    // Stacks the media box above the dot indicator.
    Column {
        // The clip and the border use the same bottom-rounded shape, so the border follows the
        // clipped corners; the height comes from the configured ratio.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .aspectRatio(imageSize?.ratio ?: 1f)
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .border(1.dp, borderColor, RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The page lambda may run for neighbouring pages too, which is why each branch checks
            // currentPage.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->

                // Only the visible page renders its media.
                when (mediaState.value.components[page].type) {
                    // Image pages report themselves as shown through onPageShown, then draw the
                    // image; a tap opens the viewer with the whole component list and this page
                    // index.
                    ContentType.image, ContentType.image_with_title -> {
                        if (page == pagerState.currentPage) {
                            VideoPlayerUiState.onPageShown(mediaState.value, page)
                            val imageUrl =
                                mediaState.value.components[page].value?.imageUrl ?: "local:placeholder"
                            ProductImage(
                                strMediaUrl = imageUrl,
                                strThumbnailUrl = mediaState.value.components[page].value?.thumbnailUrl,
                                contentScale = contentScale,
                                clickListener = {
                                    router.openMediaViewer(mediaState.value.components, page)
                                }
                            )
                        }


                    }

                    // Only the current video page gets the player, sharing the state's player and
                    // this section's controller; other composed video pages show a still image
                    // instead.
                    ContentType.video -> {
                        if (page == pagerState.currentPage) {
                            VideoPlayerUiState.onPageShown(mediaState.value, page)
                            ProductVideoPlayer(
                                player = mediaState.value.player,
                                component = mediaState.value.components[page],
                                controller = videoPlayer,
                                onPlaybackEnd = { },
                                onClick = {
                                    router.openMediaViewer(mediaState.value.components, page)
                                }
                            )
                        } else {
                            // The still image fills the box and is centred, drawn from the
                            // component's imageUrl with the same scale as images.
                            Box {
                                val thumbnailModifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center)
                                    .fillMaxSize()
                                val imageUrl =
                                    mediaState.value.components[page].value?.imageUrl ?: "local:placeholder"
                                VideoThumbnail(thumbnailModifier, contentScale, imageUrl)
                            }
                        }
                    }

                    // External videos draw their preview image plus a dimmed overlay with a play
                    // icon; the overlay fills the image's bounds, so taps on the overlay open the
                    // viewer.
                    ContentType.external_video -> {
                        if (page == pagerState.currentPage) {
                            VideoPlayerUiState.onPageShown(mediaState.value, page)
                            Box {
                                val imageUrl =
                                    mediaState.value.components[page].value?.imageUrl ?: "local:placeholder"
                                ProductImage(
                                    strMediaUrl = imageUrl,
                                    strThumbnailUrl = mediaState.value.components[page].value?.thumbnailUrl,
                                    contentScale = contentScale,
                                    clickListener = {


                                    })
                                // matchParentSize makes the overlay exactly the image's size
                                // without taking part in the Box's own sizing.
                                Box(
                                    modifier = Modifier
                                        .onTap { router.openMediaViewer(mediaState.value.components, page) }
                                        .matchParentSize()
                                        .background(Color.Black.copy(alpha = 0.5f))
                                ) {
                                    // A white-tinted 100dp play icon centred in the overlay, with
                                    // no content description.
                                    Image(
                                        painter = painterResource(R.drawable.play_icon),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(100.dp)
                                            .align(Alignment.Center),
                                        colorFilter = ColorFilter.tint(Color.White)
                                    )
                                }
                            }
                        }


                    }

                    else -> {}
                }


            }


        }
        // With zero or one component no indicator is drawn.
        if (mediaState.value.components.size > 1) {
            PagerIndicator(
                 selectedPage.intValue,   mediaState.value.components.size
            )
        }
    }
}

/**
 * Card carousel: when multiple images are turned off in the card settings, it shows only the
 * selected variant's image. Otherwise it builds up to five components from the product's media
 * nodes, with the selected variant's media moved to the front. Every tap calls onClickProduct.
 */
@Composable
fun ProductImageCarousel(
    modifier: Modifier = Modifier,
    data: ProductData,
    contentScale: ContentScale,
    onClickProduct: () -> Unit,

)
{

    // A snapshot state list, so adding or clearing items recomposes the pager and the dot count.
    val mediaList = remember { mutableStateListOf<Component>() }
    // Read once from the card settings; a missing value means false.
    val showMultipleImages = remember { NetworkPreference.initResponse?.productCardSettings?.showMultipleImages ?: false }


    // Builds the list once on entry, synchronously inside the effect body; the list is cleared on
    // disposal, so re-entering builds it fresh rather than appending duplicates.
    DisposableEffect(true) {

        if (showMultipleImages) {
            // Each media node becomes a Component. External videos carry the preview image and the
            // embed URL; images become image_with_title with just their URL; videos carry the
            // preview image and the first source URL. Any other node becomes an image_with_title
            // with an all-null value.
            @Suppress("UNCHECKED_CAST")
            val serializedVideoComponent = (data.product.get("media") as Storefront.MediaConnection)
                .get("nodes") as List<Storefront.Media>
            val components = serializedVideoComponent.map { node ->
                when (node) {
                    is Storefront.ExternalVideo -> {
                        // The preview image is cast to a non-null Image here, so a node without
                        // one throws.
                        val previewUrl = (node.get("previewImage") as Storefront.Image).url
                        val embedUrl = node.get("embedUrl") as String?
                        Component(
                            type = ContentType.external_video,
                            value = ComponentValue(null, previewUrl, embedUrl, null, null, null)
                        )
                    }

                    is Storefront.MediaImage -> {
                        // The image URL goes in the second slot, the same slot the pager reads as
                        // imageUrl.
                        val imageUrl = (node.get("image") as Storefront.Image).url
                        Component(
                            type = ContentType.image_with_title,
                            value = ComponentValue(null, imageUrl, null, null, null, null)
                        )
                    }

                    is Storefront.Video -> {
                        val previewUrl = (node.get("previewImage") as Storefront.Image).url
                        @Suppress("UNCHECKED_CAST")
                        val sources = node.get("sources") as List<Storefront.VideoSource>
                        // An empty sources list gives a null video URL.
                        // Only the first source is used.
                        val videoUrl = sources.firstOrNull()?.get("url") as String?
                        Component(
                            type = ContentType.video,
                            value = ComponentValue(null, previewUrl, videoUrl, null, null, null)
                        )
                    }

                    else -> Component(
                        type = ContentType.image_with_title,
                        value = ComponentValue(null, null, null, null, null, null)
                    )
                }
            }.toMutableList()
            // The selected variant's media goes first; at most five items are shown.
            val componentPosition = components.indexOfFirst { it.value?.imageUrl == data.findVariantNode()?.image?.url }
            // Moves the match to the front, e.g. [A, B, V, C] with V matching at index 2 becomes
            // [V, A, B, C]. Unlike the product section, this comparison uses the full URL, query
            // included.
            if (componentPosition != -1) {
                val item = components.removeAt(componentPosition)
                components.add(0, item)
            }

            // Seven items keep only the first five; toList copies the sublist, so mediaList does
            // not hold a view into components.
            mediaList.addAll(
                if (components.size > 5) components.subList(0, 5).toList() else components.toList()
            )
        }

        // Empties the shared list so that nothing from this product is left over.
        onDispose { mediaList.clear() }
    }

    // The page count is 0 when multiple images are off, since the list is then never filled.
    val pagerState = rememberPagerState { mediaList.size }
    val selectedPage = rememberSaveable { mutableIntStateOf(0) }

    LaunchedEffect(pagerState.currentPage) {
        selectedPage.intValue = pagerState.currentPage
    }

    // Read in composition from the snapshot list, so the dots update once the effect has filled
    // it.
    val count =   mediaList.size
    Box (
        modifier = modifier,
        contentAlignment = Alignment.BottomStart
        ) {
        // Without a variant image the URL is an empty string.
        if (showMultipleImages.not()) {
            val imageUrl = data.findVariantNode()?.image?.url ?: ""
            ProductImage(
                    modifier = Modifier.fillMaxWidth(),
                    strMediaUrl = imageUrl,
                    strThumbnailUrl = null,
                    contentScale = contentScale,
                    clickListener =  onClickProduct
                )
        }else {
            // Pages here never play video; every type draws a still image whose tap calls
            // onClickProduct.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->

                // Only the visible page renders its media.
                when ( mediaList[page].type) {
                    ContentType.image, ContentType.image_with_title -> {
                        if (page == pagerState.currentPage) {
                            val imageUrl =    mediaList[page].value?.imageUrl ?: "local:placeholder"
                            ProductImage(
                                    strMediaUrl = imageUrl,
                                    strThumbnailUrl =    mediaList[page].value?.thumbnailUrl,
                                    contentScale = contentScale,
                                    clickListener =  { onClickProduct() }
                                )
                        }


                    }

                    // Video pages show the preview image only, with no player.
                    ContentType.video -> {
                        if (page == pagerState.currentPage) {
                            val imageUrl =   mediaList[page].value?.imageUrl ?: "local:placeholder"
                            ProductImage(
                                    strMediaUrl = imageUrl,
                                    strThumbnailUrl =   mediaList[page].value?.thumbnailUrl,
                                    contentScale = contentScale,
                                    clickListener =  { onClickProduct() }
                                )
                        }
                    }

                    // The same overlay pattern as the product section, but the tap calls
                    // onClickProduct.
                    ContentType.external_video -> {
                        if (page == pagerState.currentPage) {
                            Box {
                                val imageUrl =     mediaList[page].value?.imageUrl ?: "local:placeholder"
                                ProductImage(
                                        strMediaUrl = imageUrl,
                                        strThumbnailUrl =     mediaList[page].value?.thumbnailUrl,
                                        contentScale = contentScale,
                                        clickListener =  {


                                        })
                                // Sized to the image through matchParentSize, so the whole preview
                                // is tappable and dimmed.
                                Box(
                                    modifier = Modifier
                                        .onTap { onClickProduct() }
                                        .matchParentSize()
                                        .background(Color.Black.copy(alpha = 0.5f))
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.play_icon),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(100.dp)
                                            .align(Alignment.Center),
                                        colorFilter = ColorFilter.tint(Color.White)
                                    )
                                }
                            }
                        }


                    }

                    else -> {}
                }


            }
            // The Box's BottomStart alignment places the dots over the lower left corner of the
            // pager.
            if (count> 1) {

                PagerDotsRow(
                    selected = selectedPage.intValue,
                    total = count
                )
            }

        }

    }
}


/**
 * Draws count dots centred in a full-width row; the dot whose index equals selected is
 * highlighted, and a selected value outside 0 until count highlights none.
 */
@Composable
fun PagerIndicator(selected: Int, count: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        repeat(count) { i ->
            PagerDot(
                modifier = Modifier
                    .padding(horizontal = 5.dp),
                selected = selected == i
            )
        }
    }
}


/**
 * Compact variant with 10dp padding around the row and 2dp gaps; the dot whose index equals
 * selected is highlighted.
 */
@Composable
fun PagerDotsRow(
    modifier: Modifier = Modifier,
    selected: Int,
    total: Int,
) {
    Row(
        modifier = modifier
            .padding(10.dp)
    ) {
        repeat(total) { index ->
            PagerSmallDot(
                modifier = Modifier
                    .padding(horizontal = 2.dp),
                selected = selected == index,
            )
        }
    }
}

/**
 * A 10dp square in the theme's extraSmall shape, coloured by whether it is selected.
 */
@Composable
fun PagerDot(
    modifier: Modifier = Modifier,
    selected: Boolean
    ) {
    val color = if (selected) indicatorActiveColor else indicatorInactiveColor
    Spacer(
        modifier = modifier
            .size(10.dp)
            .background(color = color, shape = MaterialTheme.shapes.extraSmall)
    )
}

/**
 * A 5dp circle, coloured by whether it is selected.
 */
@Composable
fun PagerSmallDot(
    modifier: Modifier = Modifier,
    selected: Boolean) {
    val color = if (selected) dotActiveColor else dotInactiveColor
    Spacer(
        modifier = modifier
            .size(5.dp)
            .background(color = color, shape = CircleShape)
    )
}
