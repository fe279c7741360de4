/*
 * Renders a product detail page with Jetpack Compose. ProductDetailScreen copies product and
 * variant ids from the current back stack entry into ProductDetailViewModel and follows its
 * UiState: it sets a loading flag, fetches ratings and starts loading related products, and
 * rebuilds the list of pay-later layers from the selected variant's price. The page body is drawn
 * inside a LazyColumn that the page container's content lambda provides. Once the list scrolls
 * past its leading items, a compact wishlist and cart bar (ItemProductDetail) shows below it.
 * ProductDetailsBody draws the gallery, share button, rating badge, title, option pickers, size
 * chart entry and price, and every option tap sends a single SelectedOption to the view model.
 */
package app.productdetail

import app.network.NetworkPreference
import analytics.AnalyticsEvent
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import availability.ProductFlags
import app.cart2.QuantityStepper as CartActionBar
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.network.core.dto.boot.InitResponse
import com.network.core.dto.pages.Coupon
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel
import com.shopify.buy3.Storefront
import app.ui.SearchIcon as AppIcon
import components.FloatingBottomBar as BottomOverlay
import app.ui.showImage as NetworkImage
import app.theme.AppColors
import app.theme.AppTypography
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.rating.RatingUiState as LoadStatus
import localization.localizedString
import modifiers.mirrorForRtl
import modifiers.noRippleClickable
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import androidx.hilt.navigation.compose.hiltViewModel as koinViewModel
import app.home2.ComponentLayouts.extraPageScreen as PageContainer
import app.product.OmfProductVariant
import app.product.VariantOptionKeywords.isColorKeyword as isColorOption
import app.product.VariantOptionKeywords.isSizeKeyword as isSizeOption
import app.pages2.StockWarning as ProductBadge
import app.pages2.PriceDisplay as ProductDescription
import app.pages2.ProductMediaSection as ProductImageGallery
import app.pages2.TitleText as ProductTitle
import app.pages2.ButtonSection as ProductTopBar
import reviews.ReviewRequest as RatingRequest
import app.review.InAppReviewLauncher.shareLink as shareText
import theme.omniful.hachiko.R
import app.util.ImageFileLoader.showToast
import state.UiState

/**
 * Wishlist toggle and cart stepper side by side, each taking half the row through weight(1f).
 * quantityState is written only inside the observeQuantity callback, and the stepper callbacks
 * never touch it, so the shown count changes only when the cart view model reports a new quantity.
 */
@Composable
fun ItemProductDetail(itemProduct: OmfProductVariant) {
    // Starts at 0 and stays there until the first observeQuantity callback arrives.
    val quantityState = remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    val cartViewModel: CartViewModel = koinViewModel()
    var debounceJob: Job? = remember { null }
    // Recomputed only when itemProduct changes, and passed to the stepper so it can tell whether
    // the item can be bought.
    val isPurchasable = remember(itemProduct) { ProductFlags.isPurchasable(itemProduct) }
    val context = LocalContext.current
    val navigator = LocalAppNavigator.current
    val productViewModel: ProductDetailViewModel = koinViewModel()

    // Keyed on itemProduct, so switching to another item disposes the old observer and starts a
    // new one, and the quantity follows the current item rather than the previous one.
    DisposableEffect(itemProduct) {
        Log.d("ItemProductDetail", "Item: " + itemProduct.product.title + " Created +")
        var cartLineId: String? = null
        // Keeps the shown quantity in sync with the cart line of this item
        val quantityJob = coroutineScope.launch {
            // Each callback delivers the cart line id and the current quantity for this item. The
            // line id is kept in a local variable that lives only as long as this effect.
            cartViewModel.observeQuantity(itemProduct) { lineId, quantity ->
                cartLineId = lineId
                quantityState.intValue = quantity
            }
        }
        // Cancelling both jobs here stops the observer from writing into quantityState after the
        // row leaves composition or the item changes.
        onDispose {
            quantityJob.cancel()
            debounceJob?.cancel()
            debounceJob = null
        }
    }

    Row(
        modifier = Modifier.padding(16.dp).padding(top = 4.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .noRippleClickable { productViewModel.toggleWishlist() }
                .height(48.dp)
                .weight(1f)
                .border(1.dp, AppColors.wishlistBorder, RoundedCornerShape(4.dp))
                .fillMaxHeight()
                .background(Color.White, RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the label both read isInWishlist, so one toggle swaps both on the next
            // recomposition.
            Image(
                painter = painterResource(
                    if (productViewModel.isInWishlist.value) R.drawable.heart_selected_icon else R.drawable.heart_icon
                ),
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            val wishlistText = if (productViewModel.isInWishlist.value) {
                localizedString(R.string.wishlisted)
            } else {
                localizedString(R.string.wishlist)
            }
            Material3Text(
                text = wishlistText,
                modifier = Modifier,
                color = AppColors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTypography.body()
            )
        }
        // Arguments are positional: the modifier, the current quantity, the purchasable flag, then
        // four callbacks. The first and third callbacks make the same increaseQuantity call, the
        // second decreases, and the last starts buy-now.
        CartActionBar(
            Modifier.height(48.dp).weight(1f),
            quantityState.intValue,
            isPurchasable,
            {
                // Cart failures come back as a message, which is shown as a toast from this
                // composable's coroutine scope.
                cartViewModel.increaseQuantity(itemProduct) { message ->
                    coroutineScope.launch { showToast(context, message) }
                }
            },
            {
                cartViewModel.decreaseQuantity(itemProduct) { message ->
                    coroutineScope.launch { showToast(context, message) }
                }
            },
            {
                cartViewModel.increaseQuantity(itemProduct) { message ->
                    coroutineScope.launch { showToast(context, message) }
                }
            },
            {
                // A missing handle, variant numeric id or title is sent as an empty string rather
                // than null.
                cartViewModel.buyNow(
                    itemProduct.product?.handle ?: "",
                    itemProduct.getVariantNumericId() ?: "",
                    itemProduct.product.title ?: ""
                )
            }
        )
    }
}

/**
 * Renders ItemProductDetail unchanged. ItemProductDetailPreview below does the same and is the one
 * ProductDetailScreen uses for its bottom bar.
 */
@Composable
fun ItemProductDetailSection(itemProduct: OmfProductVariant) {
    ItemProductDetail(itemProduct)
}

@Composable
fun ItemProductDetailPreview(itemProduct: OmfProductVariant) {
    ItemProductDetail(itemProduct)
}

/**
 * Draws the gallery with a share button and rating badge laid over it, then the title, stock
 * badge, one picker per product option, an optional size chart entry and the price. `selected` is
 * passed straight through to the price display.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProductDetailsBody(
    modifier: Modifier = Modifier,
    itemProduct: OmfProductVariant,
    selected: Boolean
) {
    val context = LocalContext.current
    val navigator = LocalAppNavigator.current
    val ratingViewModel: RatingViewModel = koinViewModel()
    val productViewModel: ProductDetailViewModel = koinViewModel()
    // One less than the variant count, so the option pickers appear only when there are at least
    // two variants; a count of 1 gives 0 and hides them. This remember has no key, so it keeps the
    // count from the first product it saw.
    val optionIndex = remember { itemProduct.getVariantCount() - 1 }
    // Read once from the init response. It may be null, and the size chart calls below replace
    // null with an empty string.
    val shopifyDomain = remember { NetworkPreference.initResponse?.shopifySettings?.storeDomain }
    val ratingSummary by remember { ratingViewModel.ratingSummary }
    // Set to true during composition when an option name matches the size keyword. It decides
    // whether the standalone size chart row near the end is drawn.
    val sizeOptionShown = remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            ProductImageGallery(
                data = itemProduct,
                showMultipleImages = true,
                onAddToWishList = { productViewModel.toggleWishlist() },
                onShare = { },
                onAddToShoppingList = { }
            )
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 60.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.End
            ) {
                // Share button stacked above the rating badge in the gallery's bottom-end corner.
                AppIcon(
                    Modifier.noRippleClickable {
                        // Nothing is shared until the init response has loaded.
                        val initResponse = NetworkPreference.initResponse
                        if (initResponse != null) {
                            // When a merchant short code exists, the link is built from that code
                            // and the product handle, and no analytics event is sent. Otherwise
                            // the product's own share URL for the store domain is used.
                            if (NetworkPreference.initResponse?.appSettings?.merchantShotCode?.isNotEmpty() == true) {
                                shareText(
                                    context,
                                    "https://share.app-builder.example/" + NetworkPreference.initResponse?.appSettings?.merchantShotCode +
                                        "/p/" + itemProduct.product.handle,
                                    null
                                ) { }
                            } else {
                                // shareUrl may return null, and in that case nothing is shared and
                                // no event is published.
                                val productUrl = itemProduct.shareUrl(initResponse.shopifySettings.storeDomain)
                                if (productUrl != null) {
                                    // The analytics event describes the view model's selected
                                    // product, not itemProduct. If there is no selected product,
                                    // the URL is still shared but without an event.
                                    val product = productViewModel.selectedProduct.value
                                    if (product != null) {
                                        productViewModel.eventRepository.publish(
                                            AnalyticsEvent(
                                                "product_shared",
                                                mapOf(
                                                    "product_name" to product.product.title,
                                                    "product_handle" to product.product.handle,
                                                    "variant_ID" to (product.getVariantNumericId() ?: "")
                                                )
                                            )
                                        )
                                    }
                                    shareText(context, productUrl, null) { }
                                }
                            }
                        }
                    },
                    R.drawable.share
                )
                // Copied to a local so the null check can smart-cast the delegated state value.
                val summary = ratingSummary
                if (summary != null) {
                    val reviewCount = summary.ratingCount
                    // The badge is hidden both when no summary exists and when it has zero
                    // ratings.
                    if (reviewCount != 0) {
                        Row(
                            modifier = Modifier
                                .background(AppColors.outline, RoundedCornerShape(20.dp))
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Formats the average to one decimal using the default locale, so 4.26
                            // becomes "4.3", or "4,3" in locales that use a comma.
                            Text(
                                text = String.format("%.1f", summary.averageRating),
                                modifier = Modifier,
                                color = AppColors.ratingText,
                                textAlign = TextAlign.Center,
                                style = AppTypography.ratingLabel()
                            )
                            Image(
                                painter = painterResource(R.drawable.star_filled_icon),
                                contentDescription = null,
                                modifier = Modifier.size(10.dp)
                            )
                            // Thin vertical rule separating the star from the review count.
                            Divider(
                                modifier = Modifier
                                    .padding(horizontal = 5.dp)
                                    .width(0.5.dp)
                                    .height(16.dp)
                                    .background(AppColors.divider)
                            )
                            Material3Text(
                                text = reviewCount.toString(),
                                modifier = Modifier,
                                color = AppColors.textPrimary,
                                style = AppTypography.caption().copy(lineHeight = 18.sp)
                            )
                        }
                    }
                }
            }
        }

        ProductTitle(
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 16.dp, bottom = 8.dp),
            title = itemProduct.product.title
        )
        // The leading Spacer pushes the stock badge to the end, and the badge is drawn only when
        // ProductFlags reports one.
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.weight(1f))
            if (ProductFlags.hasBadge(itemProduct)) {
                ProductBadge(Modifier)
            }
        }

        // Builds one column per product option, each with a header row and a flowing row of value
        // choices.
        if (optionIndex > 0) {
            itemProduct.product.options.forEach { option ->
                Column(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The value of the current variant's selected option whose name matches this
                    // option, or an empty string if none matches. Keyed on itemProduct, so it is
                    // read again when a different variant object is passed in.
                    val selectedValue by remember(itemProduct) {
                        mutableStateOf(
                            itemProduct.findVariantNode()?.selectedOptions
                                ?.filter { it.name == option.name }
                                ?.firstOrNull()?.value ?: ""
                        )
                    }
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = localizedString(R.string.select) + " " + option.name + " : " + selectedValue,
                            modifier = Modifier,
                            style = AppTypography.body().copy(color = AppColors.textSecondary)
                        )
                        Spacer(Modifier.weight(1f))
                        // Marks that a size option is on screen, so the fallback size chart row
                        // further down is skipped.
                        if (isSizeOption(option.name)) {
                            sizeOptionShown.value = true
                            // The inline size chart link shows only when the view model reports
                            // that a chart is available.
                            if (productViewModel.sizeChartAvailable.value) {
                                Text(
                                    text = localizedString(R.string.size_chart_short),
                                    modifier = Modifier.noRippleClickable {
                                        // A null chart URL is turned into an empty string before
                                        // the web view is opened.
                                        val sizeChartUrl = productViewModel.sizeChartUrl(
                                            shopifyDomain ?: "",
                                            itemProduct.product.productType ?: ""
                                        ) ?: ""
                                        navigator.openWebView(sizeChartUrl)
                                    },
                                    style = AppTypography.bodyBold()
                                )
                                // The arrow is flipped in right-to-left layouts so it still points
                                // toward the end of the line.
                                Icon(
                                    painter = painterResource(R.drawable.next_icon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .mirrorForRtl()
                                        .padding(start = 4.dp, end = 16.dp)
                                        .size(10.dp),
                                    tint = AppColors.textSecondary
                                )
                            }
                        }
                    }
                    FlowRow(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
                        maxItemsInEachRow = Int.MAX_VALUE
                    ) {
                        // Loops by index so each click lambda reads its own option.values[index].
                        for (index in 0 until option.values.size) {
                            // True only when the current variant has exactly this name and value
                            // pair, for example name "Color" with value "Red".
                            val isSelected = remember(itemProduct) {
                                itemProduct.findVariantNode()?.selectedOptions
                                    ?.filter { it.name == option.name && it.value == option.values[index] }
                                    ?.firstOrNull() != null
                            }
                            // The option name is lowercased before the colour check. Colour
                            // options show variant images, and every other option shows text
                            // chips.
                            if (isColorOption(option.name.lowercase())) {
                                // Position of the first variant that carries this option value
                                val variantIndex = remember {
                                    itemProduct.product.variants.nodes.indexOfFirst { variant ->
                                        variant.selectedOptions.indexOfFirst {
                                            it.name == option.name && it.value == option.values[index]
                                        } != -1
                                    }
                                }
                                // A colour value that no variant uses is left out entirely.
                                if (variantIndex != -1) {
                                    // The image comes from the first variant that carries this
                                    // value, and a variant without an image gives an empty URL.
                                    val imageUrl = itemProduct.product.variants.nodes[variantIndex].image?.url.orEmpty()
                                    val value = option.values[index]
                                    // The click sends only this one name and value pair to
                                    // selectOptions.
                                    ImageOptionItem(
                                        url = imageUrl,
                                        value = value,
                                        selected = isSelected,
                                        onClick = {
                                            val selectedOption = Storefront.SelectedOption()
                                                .setName(option.name)
                                                .setValue(option.values[index])
                                            productViewModel.selectOptions(listOf(selectedOption))
                                        }
                                    )
                                }
                            } else {
                                // As with the image tiles, a tap sends only this option's name and
                                // value to selectOptions.
                                TextOptionChip(
                                    modifier = Modifier,
                                    text = option.values[index].toString(),
                                    selected = isSelected,
                                    onClick = {
                                        val selectedOption = Storefront.SelectedOption()
                                            .setName(option.name)
                                            .setValue(option.values[index])
                                        productViewModel.selectOptions(listOf(selectedOption))
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        // Fallback size chart row, drawn only when no size picker appeared above and a chart is
        // available.
        if (!sizeOptionShown.value && productViewModel.sizeChartAvailable.value) {
            Row(
                modifier = Modifier
                    .noRippleClickable {
                        // Same URL lookup as the inline link: null becomes an empty string before
                        // the web view opens.
                        val sizeChartUrl = productViewModel.sizeChartUrl(
                            shopifyDomain ?: "",
                            itemProduct.product.productType ?: ""
                        ) ?: ""
                        navigator.openWebView(sizeChartUrl)
                    }
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.scale),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.iconTint
                )
                Text(
                    text = localizedString(R.string.size_chart),
                    style = AppTypography.bodyBold()
                )
            }
        }

        // Price text, compare-at price and discount percent, with null texts replaced by empty
        // strings.
        ProductDescription(
            Modifier.padding(top = 10.dp),
            itemProduct.getPriceText() ?: "",
            itemProduct.formatCompareAtPrice() ?: "",
            itemProduct.getDiscountPercent(),
            selected
        )
    }
}

/**
 * An 80 dp tile showing a variant image above its option label, with the border colour marking the
 * selection.
 */
@Composable
fun ImageOptionItem(
    modifier: Modifier = Modifier,
    url: String,
    value: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Read once from the init response. A missing ratio falls back to 1.0, which gives a square
    // image.
    val imageRatio = remember { NetworkPreference.initResponse?.productPageSettings?.image_size }
    val contentScale = remember {
        // Maps the configured content mode to a ContentScale: fill stretches the image to the
        // bounds, scale_fill crops it, and fit, unknown or missing values fit the whole image
        // inside.
        when (NetworkPreference.initResponse?.productPageSettings?.image_content_mode) {
            InitResponse.ImageContentMode.fill -> ContentScale.FillBounds
            InitResponse.ImageContentMode.fit -> ContentScale.Fit
            InitResponse.ImageContentMode.scale_fill -> ContentScale.Crop
            else -> ContentScale.Fit
        }
    }
    Column(
        modifier = modifier.width(80.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping comes before the background, so the image and fill share the rounded 10 dp
        // corners.
        Box(
            modifier = Modifier
                .noRippleClickable { onClick() }
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White, RoundedCornerShape(10.dp))
                .border(
                    BorderStroke(1.dp, if (selected) AppColors.primary else AppColors.outline),
                    RoundedCornerShape(10.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            NetworkImage(
                Modifier.aspectRatio(imageRatio?.ratio ?: 1.0f),
                url,
                contentScale
            )
        }
        // Setting minLines and maxLines to 2 keeps every tile the same height whatever the label
        // length, so tiles in a row line up.
        Text(
            text = value,
            color = AppColors.optionText,
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2,
            style = AppTypography.optionLabel()
        )
    }
}

/**
 * Selectable text chip. When selected it has a black fill with white bold text; otherwise a white
 * fill with black light text. The border is always the outline colour.
 */
@Composable
fun TextOptionChip(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .noRippleClickable { onClick() }
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) Color.Black else Color.White, RoundedCornerShape(10.dp))
            .border(BorderStroke(1.dp, AppColors.outline), RoundedCornerShape(10.dp))
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        val textStyle = if (selected) {
            AppTypography.bodyBold()
        } else {
            AppTypography.bodyLight()
        }
        Material3Text(
            text = text,
            modifier = Modifier,
            color = if (selected) Color.White else Color.Black,
            style = textStyle.copy(lineHeight = 12.sp)
        )
    }
}

/**
 * Screen entry point. It wires the navigation arguments, view model state, loading spinner, page
 * container list and bottom cart bar together, as described at the top.
 */
@Composable
fun ProductDetailScreen() {
    val productViewModel: ProductDetailViewModel = koinViewModel()
    val ratingViewModel: RatingViewModel = koinViewModel()
    val context = LocalContext.current
    rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    // Collected with lifecycle awareness, so state changes are not gathered while the screen is
    // stopped.
    val productUiState = productViewModel.productState.collectAsStateWithLifecycle()
    val pageSettings = remember { NetworkPreference.initResponse?.productPageSettings }
    val selectedProduct by remember { productViewModel.selectedProduct }
    var isLoading by remember { mutableStateOf(false) }
    val isRatingLoading = remember { mutableStateOf(false) }
    val navigator = LocalAppNavigator.current
    val ratingSummary = remember { ratingViewModel.ratingSummary }
    val relatedProducts = remember { productViewModel.relatedProducts }
    // True while the first visible list item is within the leading range counted by the scroll
    // collector below. When it turns false, the compact cart bar is shown.
    val isInlineCartVisible = remember { mutableStateOf(true) }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Holds the related-products collector so it can be cancelled before a new one starts.
    var collectJob by remember { mutableStateOf<Job?>(null) }
    // Snapshot list so the scroll collector and the list content read the current layers.
    val payLayers = remember { mutableStateListOf<InitResponse.ProductDisplayPayLayer>() }

    LaunchedEffect(ratingViewModel.loadStatus) {
        isRatingLoading.value = ratingViewModel.loadStatus == LoadStatus.LOADING
    }
    // The inline cart counts as visible while the first visible index is at most the number of pay
    // layers. With two layers, indices 0 to 2 hide the bottom bar, and it appears once item 3 is
    // the first one visible.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collect { firstIndex ->
            isInlineCartVisible.value = firstIndex <= payLayers.size
        }
    }
    // Runs once when the screen enters composition, reading both ids from the current back stack
    // entry's arguments.
    LaunchedEffect(Unit) {
        val arguments = navigator.navController.currentBackStackEntry?.arguments
        if (arguments != null) {
            val variantId = arguments.getString("VariantIdArgument")
            // Null, empty or unchanged variant ids are ignored.
            if (variantId != null && variantId.isNotEmpty() && productViewModel.variantId.value != variantId) {
                productViewModel.variantId.value = variantId
            }
        }
        val productArguments = navigator.navController.currentBackStackEntry?.arguments
        if (productArguments != null) {
            val productId = productArguments.getString("ProductIdArgument")
            // The product is reloaded only for a changed id, so coming back with the same product
            // id does not fetch it again.
            if (productId != null && productViewModel.productId.value != productId) {
                productViewModel.productId.value = productId
                productViewModel.loadProduct()
            }
        }
    }
    val reviews = ratingViewModel.reviews
    // Caps the visible review count at four: 2 reviews give 2, and 7 reviews give 4.
    val visibleReviewCount = remember {
        derivedStateOf {
            if (reviews.size < 4) mutableIntStateOf(reviews.size) else mutableIntStateOf(4)
        }
    }
    // Runs again on every product state change. Success turns the spinner off and requests ratings
    // for the selected product's id, title and handle.
    LaunchedEffect(productUiState.value) {
        val state = productUiState.value
        if (state is UiState.Error) {
            showToast(context, context.getString(R.string.failed_to_retrieve_product_information))
            isLoading = false
        } else if (state is UiState.Loading) {
            isLoading = true
        } else if (state is UiState.Success) {
            isLoading = false
            val productId = selectedProduct?.product?.id.toString()
            val title = selectedProduct?.product?.title
            val handle = selectedProduct?.product?.handle ?: ""
            // Ratings are requested each time the state becomes Success.
            ratingViewModel.fetchRatings(RatingRequest(productId, null, title, handle))
        } else {
            isLoading = false
        }
    }
    // Restarted whenever the selected product changes. The old collector is cancelled first, so
    // only one related-products loader runs at a time.
    LaunchedEffect(selectedProduct) {
        collectJob?.cancel()
        collectJob = coroutineScope.launch {
            // While running, every Success emission triggers loadRelatedProducts for the current
            // selection.
            snapshotFlow { productUiState.value }.collect { state ->
                if (state is UiState.Success) {
                    productViewModel.loadRelatedProducts(selectedProduct)
                }
            }
        }
        // Keeps only the enabled pay layers whose first amount the variant price reaches
        val visibleLayers = ArrayList<InitResponse.ProductDisplayPayLayer>()
        // Filters pay-later layers against the variant price. With a price of "120.00", a layer
        // whose first minimum is 100 is kept and one whose minimum is 150 is dropped. A layer with
        // no amounts is always dropped, and an unparsable price counts as 0.0.
        pageSettings?.pay_later_options?.forEach { layer ->
            val amounts = layer.min_amount
            if (layer.show_pay_later) {
                var minAmount = 0.0
                val price = selectedProduct?.findVariantNode()?.price?.amount?.toDoubleOrNull() ?: 0.0
                val firstAmount = amounts.firstOrNull()
                if (firstAmount != null) {
                    minAmount = firstAmount.amount
                }
                if (price >= minAmount && amounts.isNotEmpty()) {
                    visibleLayers.add(layer)
                }
            }
        }
        // The list is replaced in place, so the scroll collector reads the new size.
        payLayers.clear()
        payLayers.addAll(visibleLayers)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProductTopBar()
        Box(
            modifier = Modifier.fillMaxSize().navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // Coupon state shared with the page container, which uses it to show the coupon sheet.
            val showCoupon = remember { mutableStateOf(false) }
            val coupon = remember { mutableStateOf<Coupon?>(null) }
            val pageTitle = pageSettings?.link_to_app_page
            // The page container handles pull-to-refresh by reloading the product, and the product
            // list is drawn only when not loading and the state is Success.
            PageContainer(
                onProgressbarFinish = { },
                onRefresh = { productViewModel.loadProduct() },
                url = pageTitle,
                showCouponSheet = coupon,
                couponSheetVisible = showCoupon,
                content = { boxScope, homeStructure, sectionTitle ->
                    if (!isLoading && productUiState.value is UiState.Success) {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(bottom = 0.dp)
                        ) {
                            // ProductPageContent returns a LazyListScope extension, which is
                            // invoked on this list's scope with all the screen state it needs.
                            ProductPageContent(
                                payLayers,
                                pageSettings,
                                homeStructure,
                                sectionTitle,
                                navigator,
                                reviews,
                                productViewModel.selectedProduct,
                                coupon,
                                showCoupon,
                                relatedProducts,
                                ratingSummary,
                                visibleReviewCount,
                                ratingViewModel,
                                context,
                                isRatingLoading
                            ).invoke(this)
                        }
                    }
                }
            )
            // Spinner drawn over the content while a load is in progress.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.primary
                )
            }
            // Bottom overlay pinned to the bottom of the content box.
            BottomOverlay(Modifier.align(Alignment.BottomCenter).fillMaxWidth())
        }
        // The compact wishlist and cart bar appears below the content only after a successful
        // load, once the list has scrolled past its leading items.
        if (productUiState.value is UiState.Success && !isInlineCartVisible.value) {
            val product = selectedProduct
            if (product != null) {
                ItemProductDetailPreview(product)
            }
        }
    }
}

/**
 * A clickable section title row with an optional remote icon, loaded through Coil with a 100 ms
 * crossfade, and a trailing arrow that flips in right-to-left layouts.
 */
@Composable
fun SectionHeader(
    style: TextStyle = AppTypography.sectionTitle(),
    iconUrl: String? = null,
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole row, including its vertical padding, responds to the click.
        Row(
            modifier = Modifier
                .noRippleClickable(onClick)
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (iconUrl != null) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(iconUrl)
                        .crossfade(100)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .height(18.dp)
                        .width(20.dp)
                        .wrapContentSize(),
                    contentScale = ContentScale.Fit
                )
            }
            Text(
                text = title,
                color = AppColors.titleText,
                style = style
            )
            // Pushes the arrow to the end of the row.
            Spacer(Modifier.weight(1f))
            Icon(
                painter = painterResource(R.drawable.next_icon),
                contentDescription = null,
                modifier = Modifier.mirrorForRtl().padding(end = 6.dp),
                tint = AppColors.textPrimary
            )
        }
    }
}
