/*
 * Renders the product cards used in cart-style grids: a card with rounded corners, a compact card
 * with square edges, and a skeleton placeholder. Both real cards read the product card settings
 * from NetworkPreference.initResponse once, when they enter composition. On entry each launches
 * two coroutines: one hands the wishlist state holder to productInCartCheck, and the other passes
 * the variant to CartViewModel.updateProduct with a callback that copies the reported quantity
 * into local state. Leaving composition cancels both jobs and removes the cart cache entry for the
 * returned handle. Taps navigate to the product page, the heart calls ProductDetailViewModel, and
 * the stepper callbacks call CartViewModel, which can trigger a Toast.
 */
package app.cart2

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import app.checkout.CartQuantityManager.Companion.isAvailable
import localization.localizedString
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.network.NetworkPreference
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.showImage
import app.pages2.ProductImageCarousel
import app.ui.modifiers.ShadowStyle as ShadowSpec
import app.ui.modifiers.clickable
import app.ui.modifiers.mirrorForRtl
import app.ui.modifiers.shadow
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

/**
 * Full-size card with 12dp rounded corners. A null item still renders a frame, but taps are
 * ignored and it counts as out of stock. showDelete overlays a close icon that calls
 * onCLickDelete.
 */
@Composable
fun ProductCartItem(
    modifier: Modifier = Modifier,
    item: OmfProductVariant?,
    showDelete: Boolean = false,
    onCLickDelete: () -> Unit
) {
    // remember has no key, so the settings are read once per card. A later change to initResponse
    // only appears after the card re-enters composition. If initResponse is still null, every `==
    // true` check below fails and all optional sections stay hidden.
    val cardSettings = remember { NetworkPreference.initResponse?.productCardSettings }

    val appRouter = LocalAppNavigator.current

    // This scope is cancelled when the card leaves composition. Both effect jobs and the Toast
    // coroutines launched from click callbacks run in it, so none of them outlive the card.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, so every card under
    // the same owner shares one ProductDetailViewModel.
    val productDetailViewModel: ProductDetailViewModel = hiltViewModel()
    // Computed once per card. A null item counts as out of stock, which dims the image to 30%
    // alpha, shows the badge and passes false to the stepper.
    val isInStock = remember { if (item != null) item.isAvailable() else false }
    // Starts at 0, and only the updateProduct callback in the second effect changes it. The
    // stepper therefore shows 0 until the view model reports a quantity.
    var quantity by remember { mutableIntStateOf(0) }
    // Seeded from the AppPreferences wishlist as it stands at first composition. The heart click
    // does not write this state; after seeding, the only code shown to receive the holder is
    // productInCartCheck.
    val isWishlistedState = remember {
        mutableStateOf(AppPreferences.wishlist.map { it.variantId }.contains(item?.variantId))
    }
    // Number of other variants. A count of 4 gives 3, shown as "3 more options". A count of 1
    // gives 0 and a null item gives -1, and both hide the label, because it needs a value above 0.
    val remainingQuantity = remember { if (item != null) item.getVariantCount() - 1 else -1 }
    // Holds the image size from the card settings. A null size or ratio falls back to aspect ratio
    // 1f, a square image.
    val imageSize = remember { NetworkPreference.initResponse?.productCardSettings?.image_size }
    // Maps the server content mode to a ContentScale. fill maps to ContentScale.None, which draws
    // the image at its own size without scaling. scale_fill crops to fill the box. fit, any other
    // value and a missing setting all use Fit.
    val imageContentMode = remember {
        val imageResolutionMode = NetworkPreference.initResponse

        when (imageResolutionMode?.productCardSettings?.image_content_mode) {
            InitResponse.ImageContentMode.fill -> ContentScale.None
            InitResponse.ImageContentMode.fit -> ContentScale.Fit
            InitResponse.ImageContentMode.scale_fill -> ContentScale.Crop
            else -> ContentScale.Fit
        }
    }

    // Keyed on Unit, so this runs once when the card enters composition. The job is cancelled in
    // onDispose, so the check stops if the card scrolls away first.
    DisposableEffect(Unit) {
        val job = coroutineScope.launch {
            productInCartCheck(productDetailViewModel, isWishlistedState, item)
        }
        onDispose {
            job.cancel()
        }
    }
    // Like the detail view model, this instance is shared by all cards under the same
    // ViewModelStoreOwner. That shared state is why each card must clear its own cache entry when
    // it is disposed.
    val cartViewModel: CartViewModel = hiltViewModel()
    // Registers this card's variant with the cart view model and undoes it on disposal.
    // productHandle is shared between the coroutine and onDispose.
    DisposableEffect(Unit) {
        Log.d("ItemProductCart", "Item: ${item?.product?.title} Created +")
        var productHandle: String? = null
        val job = coroutineScope.launch {
            // This assignment comes before updateProduct, so once the coroutine has started,
            // onDispose knows the handle even if updateProduct has not returned. If the job never
            // started, productHandle stays null and no cache entry is removed.
            productHandle = item?.product?.handle
            // updateProduct returns the handle that onDispose later removes, and it reports
            // quantities through the callback, which writes the state read by the stepper.
            productHandle = cartViewModel.updateProduct(item!!) { quantity = it.quantity }
        }
        onDispose {
            job.cancel()
            productHandle?.let { handle ->
                cartViewModel.removeProductCache(handle)
            }
        }
    }
    // Outer container. The Column holds the card content, and the sale badge and delete icon are
    // later children drawn over it. A Box places the badge at top-start by default and the icon at
    // top-end through align.
    Box(
        modifier = modifier
            .clickable {
                // A null item makes the whole card ignore taps. Otherwise the route uses the
                // product handle and a non-null variantId, with false as the third argument.
                if (item != null)
                    appRouter.navigateToProduct(item.product.handle, item.variantId!!, false)
            }
            .wrapContentHeight()
            .shadow(ShadowSpec(0.dp, 0.dp, 10.dp, Color(0x08000000)), RoundedCornerShape(12.dp))
            .border(BorderStroke(1.dp, AppColors.border), RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(bottom = 2.dp)
    ) {
        Column {
            // Image area. Only its bottom corners are rounded and bordered, because the outer card
            // already rounds the top corners.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp))
                    .border(1.dp, AppColors.border, RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp))
            ) {
                if (item != null)
                    // The carousel keeps its own click handler, which opens the same product route
                    // as the card.
                    ProductImageCarousel(
                        modifier = Modifier
                            .alpha(if (isInStock) 1f else 0.3f)
                            .aspectRatio(imageSize?.ratio ?: 1f),
                        data = item,
                        contentScale = imageContentMode,
                        onClickProduct = {
                            appRouter.navigateToProduct(item.product.handle, item.variantId!!, false)
                        },
                    )
                // Badge drawn over the image at bottom-start with 10dp inset. It sits on top of
                // the carousel because it is declared later in the same Box.
                if (!isInStock) {
                    Text(
                        text = localizedString(R.string.out_of_stock),
                        modifier = Modifier
                            .padding(10.dp)
                            .align(Alignment.BottomStart)
                            .shadow(
                                elevation = 6.dp,
                                ambientColor = Color(0x0D000000),
                                spotColor = Color(0x0D000000)
                            )
                            .background(Color(0xFFB6B6B6), RoundedCornerShape(4.dp))
                            .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
                        color = Color.White,
                        style = AppTypography.badge().copy(fontWeight = FontWeight.Medium)
                    )
                }
                // Heart at bottom-end of the image. Its icon and tint follow isWishlistedState, so
                // after a tap it changes only when that state is updated. The click is ignored for
                // a null item.
                Icon(
                    painter = painterResource(if (isWishlistedState.value) R.drawable.heart_selected_icon else R.drawable.heart_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .clickable {
                            item?.let { productDetailViewModel.toggleWishlistFor(it) }
                        }
                        .padding(10.dp),
                    tint = if (isWishlistedState.value) Color(0xFFCC463D) else AppColors.heartTint
                )
            }

            Column(modifier = Modifier.padding(10.dp)) {
                // minLines and maxLines are both 2, so every title takes exactly two lines. Cards
                // with short and long titles keep the same height.
                Text(
                    text = item?.product?.title ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2,
                    style = AppTypography.title()
                )

                // Variant-count row, shown only when showMultipleImages is on. When there are no
                // other variants, the else branch draws an empty caption Text, which still takes
                // one line of height so cards stay aligned.
                if (cardSettings?.showMultipleImages == true) {
                    Spacer(modifier = Modifier.padding(top = 10.dp))
                    if (remainingQuantity > 0)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "$remainingQuantity ${localizedString(R.string.more_options)}",
                                color = AppColors.secondaryText,
                                maxLines = 1,
                                style = AppTypography.caption()
                            )

                            Icon(
                                painter = painterResource(R.drawable.next_icon),
                                contentDescription = null,
                                modifier = Modifier.mirrorForRtl().size(10.dp),
                                tint = AppColors.secondaryText
                            )
                        }
                    else {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "",
                                color = AppColors.primaryText,
                                maxLines = 1,
                                style = AppTypography.caption()
                            )
                        }
                    }
                }

                // Price row. The main price has no weight, so it keeps its full width, and the
                // compare-at price takes what is left.
                Row(
                    modifier = Modifier.padding(top = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null getPriceText result shows as an empty string.
                    Text(
                        text = item!!.getPriceText() ?: "",
                        modifier = Modifier,
                        maxLines = 1,
                        style = AppTypography.price().copy(fontWeight = FontWeight.SemiBold)
                    )
                    if (cardSettings?.showCompareAtPrice == true) {
                        Text(
                            text = item.formatCompareAtPrice() ?: "",
                            modifier = Modifier.weight(1f, fill = false),
                            color = AppColors.mutedText,
                            textDecoration = TextDecoration.LineThrough,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTypography.small().copy(fontWeight = FontWeight.Normal)
                        )
                    }
                }
                // Stepper arguments are positional: modifier, current quantity, stock flag, then
                // four lambdas. The first and third call increaseQuantity, the second calls
                // decreaseQuantity, and the fourth calls selectProduct.
                if (cardSettings?.showAddToCartButton == true) {
                    // The 26dp height matches the stepper-shaped block in ProductCartPlaceholder.
                    QuantityStepper(
                        Modifier.padding(top = 8.dp).height(26.dp),
                        quantity,
                        isInStock,
                        {
                            // The trailing lambda gets the message with context.getString rather
                            // than localizedString, then shows the Toast from a coroutine in
                            // coroutineScope. If the card has left composition, that launch is
                            // cancelled with the scope.
                            cartViewModel.increaseQuantity(item!!) { val message = context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
                                coroutineScope.launch {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        {
                            cartViewModel.decreaseQuantity(item!!) { val message = context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
                                coroutineScope.launch {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        {
                            cartViewModel.increaseQuantity(item!!) { val message = context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
                                coroutineScope.launch {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        {
                            // Null parts of the item are passed as empty strings, so selectProduct
                            // always receives three non-null values.
                            cartViewModel.selectProduct(
                                item?.product?.handle ?: "",
                                item?.variantId ?: "",
                                item?.product?.title ?: ""
                            )
                        }
                    )
                }
            }
        }
        // Sale badge, shown only when showOffer is on and the item has a non-null discount
        // percent. It has no align, so it sits at the card's top-start, over the image.
        if (cardSettings?.showOffer == true && item?.getDiscountPercent() != null) {
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .background(AppColors.saleBadge, RoundedCornerShape(5.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = localizedString(R.string.sale),
                    modifier = Modifier.padding(5.dp),
                    color = Color.Black,
                    maxLines = 1,
                    style = AppTypography.small()
                )
            }
        }
        // Close icon at the card's top-end, drawn over both the image and the badge.
        if (showDelete) {
            // Keyed on onCLickDelete, so the wrapper lambda stays the same object while the parent
            // passes the same callback. A new callback gives a new wrapper.
            val deleteClick = remember(onCLickDelete) { { onCLickDelete() } }
            Image(
                painter = painterResource(R.drawable.close_icon),
                contentDescription = null,
                modifier = Modifier
                    .clickable(deleteClick)
                    .align(Alignment.TopEnd)
                    .padding(12.dp),
            )
        }
    }
}

/**
 * Compact version with the same state, effects and callbacks as ProductCartItem. Its outer shadow
 * and border use RectangleShape, its image area is neither clipped nor bordered, and it uses the
 * compact title and price styles. It holds the quantity in a MutableIntState object read through
 * intValue.
 */
@Composable
fun ProductCartItemCompact(
    modifier: Modifier = Modifier,
    item: OmfProductVariant?,
    showDelete: Boolean = false,
    onCLickDelete: () -> Unit
) {
    // Read once, as in ProductCartItem. A null initResponse hides every optional section.
    val cardSettings = remember { NetworkPreference.initResponse?.productCardSettings }

    val appRouter = LocalAppNavigator.current

    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val productDetailViewModel: ProductDetailViewModel = hiltViewModel()
    // A null item counts as out of stock here too.
    val isInStock = remember { if (item != null) item.isAvailable() else false }
    // Only the updateProduct callback writes this. Reading intValue when building the stepper
    // makes the card recompose when the cart reports a new quantity.
    val quantityState = remember { mutableIntStateOf(0) }
    val isWishlistedState = remember {
        mutableStateOf(AppPreferences.wishlist.map { it.variantId }.contains(item?.variantId))
    }
    // Same derivation as in ProductCartItem: a count of 3 gives "2 more options", and 1 or a null
    // item hides the label.
    val remainingQuantity = remember { if (item != null) item.getVariantCount() - 1 else -1 }
    val imageSize = remember { NetworkPreference.initResponse?.productCardSettings?.image_size }
    // Same content mode mapping as in ProductCartItem: fill gives None, fit gives Fit, scale_fill
    // gives Crop, anything else gives Fit.
    val imageContentMode = remember {
        val imageResolutionMode = NetworkPreference.initResponse

        when (imageResolutionMode?.productCardSettings?.image_content_mode) {
            InitResponse.ImageContentMode.fill -> ContentScale.None
            InitResponse.ImageContentMode.fit -> ContentScale.Fit
            InitResponse.ImageContentMode.scale_fill -> ContentScale.Crop
            else -> ContentScale.Fit
        }
    }

    // Runs once on entry and is cancelled on disposal.
    DisposableEffect(Unit) {
        val job = coroutineScope.launch {
            productInCartCheck(productDetailViewModel, isWishlistedState, item)
        }
        onDispose {
            job.cancel()
        }
    }
    val cartViewModel: CartViewModel = hiltViewModel()
    // Same register-and-clear pairing as in ProductCartItem. The handle is known to onDispose once
    // the coroutine starts, and it stays null if the job never ran.
    DisposableEffect(Unit) {
        Log.d("ItemProductCart", "Item: ${item?.product?.title} Created +")
        var productHandle: String? = null
        val job = coroutineScope.launch {
            productHandle = item?.product?.handle
            // The callback writes through intValue because this card holds the state object itself
            // rather than a delegated var.
            productHandle = cartViewModel.updateProduct(item!!) { quantityState.intValue = it.quantity }
        }
        onDispose {
            job.cancel()
            productHandle?.let { handle ->
                cartViewModel.removeProductCache(handle)
            }
        }
    }
    // Outer container. The square shadow and border give flat edges.
    Box(
        modifier = modifier
            .clickable {
                if (item != null)
                    appRouter.navigateToProduct(item.product.handle, item.variantId!!, false)
            }
            .wrapContentHeight()
            .shadow(ShadowSpec(0.dp, 0.dp, 10.dp, Color(0x08000000)), RectangleShape)
            .border(BorderStroke(1.dp, AppColors.border), RectangleShape)
            .background(Color.White)
            .padding(bottom = 2.dp)
    ) {
        Column {
            // Unlike the full card, the image box has no clip or border of its own.
            Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                if (item != null)
                    ProductImageCarousel(
                        modifier = Modifier
                            .alpha(if (isInStock) 1f else 0.3f)
                            .aspectRatio(imageSize?.ratio ?: 1f),
                        data = item,
                        contentScale = imageContentMode,
                        onClickProduct = {
                            appRouter.navigateToProduct(item.product.handle, item.variantId!!, false)
                        },
                    )
                // Out-of-stock badge at bottom-start over the dimmed image.
                if (!isInStock) {
                    Text(
                        text = localizedString(R.string.out_of_stock),
                        modifier = Modifier
                            .padding(10.dp)
                            .align(Alignment.BottomStart)
                            .shadow(
                                elevation = 6.dp,
                                ambientColor = Color(0x0D000000),
                                spotColor = Color(0x0D000000)
                            )
                            .background(Color(0xFFB6B6B6), RoundedCornerShape(4.dp))
                            .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
                        color = Color.White,
                        style = AppTypography.badge().copy(fontWeight = FontWeight.Medium)
                    )
                }
                // Heart toggle. It only calls the view model; the icon follows isWishlistedState.
                Icon(
                    painter = painterResource(if (isWishlistedState.value) R.drawable.heart_selected_icon else R.drawable.heart_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .clickable {
                            item?.let { productDetailViewModel.toggleWishlistFor(it) }
                        }
                        .padding(10.dp),
                    tint = if (isWishlistedState.value) Color(0xFFCC463D) else AppColors.heartTint
                )
            }

            Column(modifier = Modifier.padding(10.dp)) {
                // Fixed two-line title keeps compact cards the same height.
                Text(
                    text = item?.product?.title ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2,
                    style = AppTypography.titleCompact()
                )

                // In this variant both the count text and its arrow use primaryText, and an empty
                // caption row keeps the height when there are no other variants.
                if (cardSettings?.showMultipleImages == true) {
                    Spacer(modifier = Modifier.padding(top = 10.dp))
                    if (remainingQuantity > 0)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "$remainingQuantity ${localizedString(R.string.more_options)}",
                                color = AppColors.primaryText,
                                maxLines = 1,
                                style = AppTypography.caption()
                            )

                            Icon(
                                painter = painterResource(R.drawable.next_icon),
                                contentDescription = null,
                                modifier = Modifier.mirrorForRtl().size(10.dp),
                                tint = AppColors.primaryText
                            )
                        }
                    else {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "",
                                color = AppColors.primaryText,
                                maxLines = 1,
                                style = AppTypography.caption()
                            )
                        }
                    }
                }

                Row(
                    modifier = Modifier.padding(top = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the price with priceCompact; a null price text shows as empty.
                    Text(
                        text = item!!.getPriceText() ?: "",
                        modifier = Modifier,
                        maxLines = 1,
                        style = AppTypography.priceCompact()
                    )
                    if (cardSettings?.showCompareAtPrice == true) {
                        // The shrinkable compare-at price uses caption style here, versus small in
                        // the full card.
                        Text(
                            text = item.formatCompareAtPrice() ?: "",
                            modifier = Modifier.weight(1f, fill = false),
                            color = AppColors.mutedText,
                            textDecoration = TextDecoration.LineThrough,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTypography.caption()
                        )
                    }
                }
                // Same four-lambda order as the full card, fed from quantityState.intValue.
                if (cardSettings?.showAddToCartButton == true) {
                    QuantityStepper(
                        Modifier.padding(top = 8.dp).height(26.dp),
                        quantityState.intValue,
                        isInStock,
                        {
                            cartViewModel.increaseQuantity(item!!) { val message = context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
                                coroutineScope.launch {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        {
                            cartViewModel.decreaseQuantity(item!!) { val message = context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
                                coroutineScope.launch {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        {
                            cartViewModel.increaseQuantity(item!!) { val message = context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
                                coroutineScope.launch {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        {
                            // Null parts of the item fall back to empty strings.
                            cartViewModel.selectProduct(
                                item?.product?.handle ?: "",
                                item?.variantId ?: "",
                                item?.product?.title ?: ""
                            )
                        }
                    )
                }
            }
        }
        // Sale badge at top-start, with the same conditions as in the full card.
        if (cardSettings?.showOffer == true && item?.getDiscountPercent() != null) {
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .background(AppColors.saleBadge, RoundedCornerShape(5.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = localizedString(R.string.sale),
                    modifier = Modifier.padding(5.dp),
                    color = Color.Black,
                    maxLines = 1,
                    style = AppTypography.small()
                )
            }
        }
        if (showDelete) {
            // The wrapper stays stable while the same onCLickDelete is passed.
            val deleteClick = remember(onCLickDelete) { { onCLickDelete() } }
            Image(
                painter = painterResource(R.drawable.close_icon),
                contentDescription = null,
                modifier = Modifier
                    .clickable(deleteClick)
                    .align(Alignment.TopEnd)
                    .padding(12.dp),
            )
        }
    }
}



/**
 * Skeleton with the same shadow and border as a real card but 8dp corners and 10dp inner padding.
 * Its grey blocks stand in for the image, title, price lines and stepper. It has no state, effects
 * or click handling.
 */
@Composable
fun ProductCartPlaceholder(modifier: Modifier = Modifier) {
    // Uses the same configured image ratio as real cards, so swapping in a loaded card does not
    // change the image height.
    val imageSize = remember { NetworkPreference.initResponse?.productCardSettings?.image_size }
    Box(
        modifier = modifier
            .shadow(ShadowSpec(0.dp, 0.dp, 10.dp, Color(0x08000000)), RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, AppColors.border), RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(10.dp)
            .padding(bottom = 2.dp)
    ) {
        Column {
            Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                // Fills the image slot at the configured ratio with full opacity.
                showImage(
                    Modifier.alpha(1f).aspectRatio(imageSize?.ratio ?: 1f),
                    "",
                    ContentScale.Fit
                )
            }
            Spacer(modifier = Modifier.padding(top = 10.dp))
            // One 20dp bar in the border color stands in for the title.
            Box(
                modifier = Modifier.height(20.dp).width(100.dp).background(AppColors.border)
            )
            // Three narrowing bars spaced 2dp apart stand in for the price lines.
            Column(
                modifier = Modifier.padding(top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Box(
                    modifier = Modifier.height(20.dp).width(50.dp).background(AppColors.skeleton)
                )
                Box(
                    modifier = Modifier.height(10.dp).width(40.dp).background(AppColors.skeleton)
                )
                Box(
                    modifier = Modifier.height(12.dp).width(30.dp).background(AppColors.skeleton)
                )
            }
            // Block 26dp high with 8dp top padding, matching the modifier given to QuantityStepper
            // in the real cards. It has a 4dp rounded clip and border and no content.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .height(26.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .background(AppColors.skeleton)
                    .border(BorderStroke(1.dp, AppColors.border), RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center
            ) {
            }
        }
    }
}
