/*
 * Renders an order's detail page in Compose from a single Storefront.Order. OrderDetailScreen
 * reads the order id and key from the navigation arguments and asks OrderDetailViewModel to load
 * the order. It then maps the view model's state flow onto loading and error flags and a local
 * copy of the order. The smaller composables here receive either that order or strings taken from
 * it: the status banner, the three-field info box, the address card, the item list and the bill
 * breakdown. The same result is also turned into cart products for the reorder button, which adds
 * them to the cart through CartViewModel. A fulfilled order gets either a return/exchange button
 * or the reorder button, and the loading and error overlays are drawn on top of the whole page.
 */
package app.orderdetail

import app.network.NetworkPreference
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.account.CustomerTokenProvider
import analytics.AnalyticsEvent
import app.product.OmfProductVariant as CartProduct
import app.cart.origin.ReorderOrigin
import app.cart.origin.addToCart
import events.AccountEvents
import discount.DiscountModel
import app.help.HelpOptionsSheet
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.navigation.Screen
import app.session.getAccount
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.BottomSheetCustomWrapper
import app.ui.DottedShape
import app.ui.ErrorState
import app.ui.ItemDivider
import app.ui.header.HeaderBar
import app.ui.loader.FullScreenLoader
import app.ui.modifiers.clickable as clickableModifier
import app.ui.product.ProductTile
import app.ui.section.SectionTitle
import app.util.DateFormatter
import app.resources.DimensionUtils
import app.widget.entity.EmailValidator
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import com.pridatra.businesslogic.viewmodels.order.OrderDetailViewModel
import com.shopify.buy3.Storefront
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

/**
 * Lists each line item as a tappable product tile inside one bordered white card, under a title
 * that states the item count. The count is the size of lineItems.nodes, so a null node is counted
 * in the title even though the loop below skips it. A divider follows every tile, the last one
 * included.
 */
@Composable
fun ItemsSection(orderData: Storefront.Order) {
    // The navigator is read once here so that each tile's click lambda can open a product page
    // without reading the composition local again.
    val navigator = LocalAppNavigator.current
    Column {
        SectionTitle(
            modifier = Modifier.padding(top = 24.dp),
            text = "${orderData.lineItems.nodes.size} ${DimensionUtils.stringRes(R.string.items_in_orders)}"
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .border(1.dp, AppColors.lightGray, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
        ) {
            // Tiles follow the order of lineItems.nodes as returned with the order; nothing is
            // sorted or grouped.
            orderData.lineItems.nodes.forEach { item ->
                if (item != null) {
                    // A missing variant, image, title or quantity falls back to an empty string or
                    // 0, so ProductTile always gets non-null values. A price that formatAmount
                    // cannot format is also shown as an empty string.
                    val imageUrl = item.variant?.image?.url ?: ""
                    val title = item.title ?: ""
                    val subtitle = item.variant?.title ?: ""
                    val qty = item.currentQuantity ?: 0
                    val amount = CustomerTokenProvider.formatAmount(item.originalTotalPrice) ?: ""
                    ProductTile(
                        imageUrl = imageUrl,
                        title = title,
                        subtitle = subtitle,
                        quantity = qty,
                        price = amount
                    ) {
                        // An item without a variant has no product to open, so tapping its tile
                        // does nothing.
                        if (item.variant != null) {
                            val productHandle = item.variant?.product?.handle ?: ""
                            // Keeps only the digit characters of the variant ID's string form. An
                            // ID ending in "Variant/4567" yields "4567"; digits elsewhere in the
                            // string are kept as well, and a missing ID gives an empty string.
                            val productId = item.variant?.id?.toString()?.filter { it.isDigit() } ?: ""
                            navigator.navigateToProduct(productHandle, productId, false)
                        }
                    }
                    ItemDivider(modifier = Modifier.padding(top = 4.dp).padding(horizontal = 12.dp))
                }
            }
        }
    }
}

/**
 * Shows the price breakdown of one order: a subtotal computed here from the line items, one row
 * per discount allocation, and then tax, shipping, refund and the final total taken from the order
 * itself. Each row from tax onward appears only when its amount parses to a number above zero, so
 * an absent or unparsable amount hides the row instead of showing zero.
 */
@Composable
fun BillDetails(modifier: Modifier = Modifier, orderDetail: Storefront.Order) {
    // Flattens the discount allocations of all line items into one list. It is keyed on the order,
    // so it is rebuilt only when a different order object is passed in. A line item with two
    // allocations yields two rows.
    val discountList = remember(orderDetail) {
        orderDetail.lineItems.nodes
            .flatMap { node -> node.discountAllocations }
            .map {
                // A discount code application shows the code that was entered. Manual and script
                // discounts carry no code, so their title is used, and any other application type
                // gets an empty label.
                val code = when (val application = it.discountApplication) {
                    is Storefront.DiscountCodeApplication -> application.code
                    is Storefront.ManualDiscountApplication -> application.title
                    is Storefront.ScriptDiscountApplication -> application.title
                    else -> ""
                }
                // Each row keeps the allocated MoneyV2 amount, which formattedDiscount turns into
                // text when the row is drawn.
                DiscountModel(it.allocatedAmount, code, false)
            }.toMutableStateList()
    }

    // Adds up the original total price of every line item as a Double and formats the sum in the
    // currency of the last item visited. For example, items of 12.50 and 7.25 give 19.75, which is
    // wrapped in a new MoneyV2 with that currency. With no line items the currency stays null,
    // total is null, and the subtotal row is left out.
    val total = remember(orderDetail) {
        var x = 0.0
        var currencyCode: Storefront.CurrencyCode? = null
        orderDetail.lineItems.nodes.onEach {
            x += it.originalTotalPrice.amount.toDouble()
            currencyCode = it.originalTotalPrice.currencyCode
        }
        // The sum is only formatted when a currency was found; x.toString() supplies the decimal
        // text that MoneyV2 expects as its amount.
        currencyCode?.let {
            CustomerTokenProvider.formatAmount(
                Storefront.MoneyV2()
                    .setAmount(x.toString())
                    .setCurrencyCode(it)
            )
        }
    }

    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
    ) {
        SectionTitle(
            text = DimensionUtils.stringRes(R.string.bill_details)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .border(1.dp, AppColors.lightGray, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The subtotal row is drawn only when a subtotal could be computed, that is, when the
            // order has at least one line item.
            total?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = DimensionUtils.stringRes(R.string.subtotal),
                        modifier = Modifier.weight(1f),
                        color = AppColors.tertiary,
                        style = AppTypography.regular13()
                    )
                    Text(
                        text = it,
                        color = AppColors.tertiary,
                        style = AppTypography.regular13()
                    )
                }
            }

            // One row per allocation, with its label on the left and the discounted amount on the
            // right.
            discountList.forEach {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.promo_icon),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 6.dp)
                    )
                    Text(
                        text = it.code ?: "",
                        modifier = Modifier.weight(1f),
                        color = AppColors.tertiary,
                        style = AppTypography.semibold12()
                    )
                    // The minus sign is added here, so formattedDiscount is expected to return the
                    // amount without a sign.
                    Text(
                        text = "-${it.formattedDiscount()}",
                        color = AppColors.infoBlue,
                        style = AppTypography.regular12()
                    )
                }
            }
            if ((orderDetail.totalTax.amount.toDoubleOrNull() ?: 0.0) > 0.0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.tax_icon),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 6.dp)
                    )
                    Text(
                        text = DimensionUtils.stringRes(R.string.taxes),
                        modifier = Modifier.weight(1f),
                        color = AppColors.tertiary,
                        style = AppTypography.semibold12()
                    )
                    Text(
                        text = CustomerTokenProvider.formatAmount(orderDetail.totalTax) ?: "",
                        color = AppColors.tertiary,
                        style = AppTypography.regular12()
                    )
                }
            }
            // Shipping is listed only when there is both a positive charge and a shipping address.
            // An order without an address never shows a shipping row, whatever its shipping
            // charge.
            if ((orderDetail.totalShippingPrice.amount.toDoubleOrNull() ?: 0.0) > 0.0 &&
                orderDetail.shippingAddress != null
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = DimensionUtils.stringRes(R.string.shipping_charges),
                        modifier = Modifier.weight(1f),
                        color = AppColors.tertiary,
                        style = AppTypography.semibold12()
                    )
                    Text(
                        text = CustomerTokenProvider.formatAmount(orderDetail.totalShippingPrice) ?: "",
                        color = AppColors.tertiary,
                        style = AppTypography.regular12()
                    )
                }
            }
            // The refund row appears only for a positive refunded amount. It is listed, not
            // subtracted from anything here.
            if ((orderDetail.totalRefunded.amount.toDoubleOrNull() ?: 0.0) > 0.0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = DimensionUtils.stringRes(R.string.refunded),
                        modifier = Modifier.weight(1f),
                        color = AppColors.tertiary,
                        style = AppTypography.semibold12()
                    )
                    Text(
                        text = CustomerTokenProvider.formatAmount(orderDetail.totalRefunded) ?: "",
                        color = AppColors.tertiary,
                        style = AppTypography.regular12()
                    )
                }
            }
            // The grand total comes from currentTotalPrice, not from the subtotal computed above.
            // A divider separates it from the rows above, and a zero total hides both the divider
            // and the row.
            if ((orderDetail.currentTotalPrice.amount.toDoubleOrNull() ?: 0.0) > 0.0) {
                ItemDivider()
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = DimensionUtils.stringRes(R.string.total_amount),
                        style = AppTypography.medium14()
                    )
                    // The spacer pushes the amount to the right edge, because the label here has
                    // no weight of its own.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = CustomerTokenProvider.formatAmount(orderDetail.currentTotalPrice) ?: "",
                        color = AppColors.secondary,
                        style = AppTypography.medium14()
                    )
                }
            }
        }
    }
}

/**
 * Draws the coloured banner above the page: an icon and an optional title from the OrderTypeStyle,
 * a sentence for the order state, and a small badge on the right. With a null style the banner
 * falls back to the primary colour and a placeholder icon, and the title line is left out.
 */
@Composable
fun OrderStatus(style: OrderTypeStyle?, orderData: Storefront.Order) {
    val context = LocalContext.current
    // Keyed on the cancel and fulfillment status, so the text follows the order passed in.
    // Cancellation is checked before fulfillment status.
    val status = remember(orderData.canceledAt, orderData.fulfillmentStatus) {
        // The sentence is built from string resources through the Context, so it follows the
        // device language at the time it is remembered.
        if (orderData.canceledAt != null) {
            " " + context.getString(R.string.your_order_is_in) + " " + context.getString(
                R.string.cancelled
            ) + "!"
        } else when (orderData.fulfillmentStatus) {
            // Each named fulfillment status gets its own status word. Any other status, including
            // null, falls through to the last branch.
            Storefront.OrderFulfillmentStatus.FULFILLED -> {
                context.getString(R.string.your_order_is_in) + " " + context.getString(
                    R.string.fulfilled
                ) + "!"
            }

            Storefront.OrderFulfillmentStatus.PARTIALLY_FULFILLED -> {
                context.getString(R.string.your_order_is_in) + " " + context.getString(
                    R.string.partially_fulfilled
                ) + "!"
            }

            Storefront.OrderFulfillmentStatus.ON_HOLD -> {
                context.getString(R.string.your_order_is_in) + " " + context.getString(R.string.on_hold) + "!"
            }

            else -> {
                // Every status not matched above ends here, so an unfulfilled order, or one with
                // no status, reads as in progress.
                context.getString(R.string.your_order_is_in) + " " + context.getString(R.string.in_progress)
            }
        }
    }

    // The outer row carries the shadow, background and padding. The inner row lays out the icon,
    // the text column and the badge with one shared spacing.
    Row(
        modifier = Modifier
            .shadow(elevation = 10.dp, ambientColor = Color(0x0D000000), spotColor = Color(0x0D000000))
            .fillMaxWidth()
            .background(style?.color ?: AppColors.primary)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The style's icon is shown at a fixed 36 dp, whatever the size of the drawable.
            Image(
                painter = painterResource(style?.iconRes ?: R.drawable.placeholder),
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )
            // weight(1f) gives the text column all the width left after the icon and badge, which
            // keeps the badge at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The title line is added only when the style names a title resource.
                style?.titleRes?.let {
                    Text(
                        text = DimensionUtils.stringRes(it),
                        color = Color.White,
                        style = AppTypography.regular14()
                    )
                }
                MaterialText(
                    text = status,
                    color = Color.White,
                    style = AppTypography.semibold16()
                )
            }
            // The badge follows the same order of checks as the status sentence: a cancelled order
            // shows the cancelled badge whatever its fulfillment status.
            if (orderData.canceledAt != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.cancelled),
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                    Text(
                        text = DimensionUtils.stringRes(R.string.cancelled),
                        modifier = Modifier.padding(start = 2.dp),
                        color = Color.White,
                        style = AppTypography.regular12()
                    )
                }
            } else {
                // These branches mirror the status sentence. The fallback pairs the in-progress
                // icon with the "active" label rather than the in-progress word.
                when (orderData.fulfillmentStatus) {
                    Storefront.OrderFulfillmentStatus.FULFILLED -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.fulfilled),
                                contentDescription = null,
                                modifier = Modifier.size(10.dp),
                                colorFilter = ColorFilter.tint(Color.White)
                            )
                            Text(
                                text = DimensionUtils.stringRes(R.string.fulfilled),
                                modifier = Modifier.padding(start = 2.dp),
                                color = Color.White,
                                style = AppTypography.regular12()
                            )
                        }
                    }

                    Storefront.OrderFulfillmentStatus.PARTIALLY_FULFILLED -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.partially_fulfilled),
                                contentDescription = null,
                                modifier = Modifier.size(10.dp),
                                colorFilter = ColorFilter.tint(Color.White)
                            )
                            Text(
                                text = DimensionUtils.stringRes(R.string.partially_fulfilled),
                                modifier = Modifier.padding(start = 2.dp),
                                color = Color.White,
                                style = AppTypography.regular12()
                            )
                        }
                    }

                    Storefront.OrderFulfillmentStatus.ON_HOLD -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.hold_icon),
                                contentDescription = null,
                                modifier = Modifier.size(10.dp),
                                colorFilter = ColorFilter.tint(Color.White)
                            )
                            Text(
                                text = DimensionUtils.stringRes(R.string.on_hold),
                                modifier = Modifier.padding(start = 2.dp),
                                color = Color.White,
                                style = AppTypography.regular12()
                            )
                        }
                    }

                    else -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.in_progress),
                                contentDescription = null,
                                modifier = Modifier.size(10.dp),
                                colorFilter = ColorFilter.tint(Color.White)
                            )
                            Text(
                                text = DimensionUtils.stringRes(R.string.active),
                                modifier = Modifier.padding(start = 2.dp),
                                color = Color.White,
                                style = AppTypography.regular12()
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows three label/value pairs in one bordered white card. The first pair spans the full width.
 * Below a horizontal divider, the second and third pairs sit side by side with equal widths, split
 * by a vertical divider. Callers pass ready-made strings, so no formatting happens here.
 */
@Composable
fun ThreeColumnInfo(
    modifier: Modifier,
    title1: String,
    value1: String,
    title2: String,
    value2: String,
    title3: String,
    value3: String
) {
    Column(
        modifier = modifier
            .border(1.dp, AppColors.lightGray, RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
    ) {
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            MaterialText(
                text = title1,
                color = AppColors.tertiary,
                style = AppTypography.regular14()
            )
            // The 16 sp line height is set on top of medium13 so that all three values use the
            // same line spacing.
            MaterialText(
                text = value1,
                color = AppColors.secondary,
                style = AppTypography.medium13().copy(lineHeight = 16.sp)
            )
        }
        // Full-width rule that separates the top pair from the row below it.
        Divider(color = AppColors.lightGray, thickness = 1.dp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both lower columns use weight(1f), so they split the row evenly whatever the length
            // of their text.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                MaterialText(
                    text = title2,
                    color = AppColors.tertiary,
                    style = AppTypography.regular14()
                )
                MaterialText(
                    text = value2,
                    color = AppColors.secondary,
                    style = AppTypography.medium13().copy(lineHeight = 16.sp)
                )
            }
            // The vertical divider has a fixed 54 dp height instead of matching the row, so taller
            // content in either column runs past it.
            Divider(
                modifier = Modifier.height(54.dp).width(1.dp),
                color = AppColors.lightGray
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                MaterialText(
                    text = title3,
                    color = AppColors.tertiary,
                    style = AppTypography.regular14()
                )
                MaterialText(
                    text = value3,
                    color = AppColors.secondary,
                    style = AppTypography.medium13().copy(lineHeight = 16.sp)
                )
            }
        }
    }
}

/**
 * A bordered, shadowed 48 dp button that fills its width and centres its text; the border and the
 * text share the given colour. The caller's modifier comes first in the chain, so any padding it
 * carries lies outside the clickable area, the border and the background.
 */
@Composable
fun ActionButton(modifier: Modifier, value: String, color: Color, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .clickableModifier {
                onClick()
            }
            .shadow(elevation = 10.dp, ambientColor = Color(0x0D000000), spotColor = Color(0x0D000000))
            .border(0.5.dp, color, RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .height(48.dp)
            .background(Color.White, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        // The label uses the same colour as the border, so the caller picks one colour for both.
        MaterialText(text = value, color = color, style = AppTypography.semibold14())
    }
}

/**
 * Address card. A location icon with title1 and a grey value1 line always appear. A name/contact
 * row and a delivery slot row are added below, each behind a dotted separator, only when their
 * arguments are non-null. OrderDetailScreen passes name and contact as non-null (empty strings at
 * worst) and never passes deliverySlot, so on that screen the contact row is always shown and the
 * slot row never is.
 */
@Composable
fun CustomerInfoCard(
    modifier: Modifier,
    title1: String,
    value1: String,
    name: String? = null,
    contact: String? = null,
    deliverySlot: String? = null
) {
    Column(
        modifier = modifier
            .border(1.dp, AppColors.lightGray, RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
    ) {
        Column(
            modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The location icon is tinted with the primary colour, whatever colour the drawable
            // has.
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Image(
                    painter = painterResource(R.drawable.location_icon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(AppColors.primary)
                )
                MaterialText(text = title1, style = AppTypography.semibold18())
            }
            MaterialText(text = value1, color = AppColors.gray, style = AppTypography.regular11())
        }
        // Both values must be non-null; if only one of them is given, the whole row, separator
        // included, is hidden.
        if (name != null && contact != null) {
            // Dotted separator line
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(AppColors.lightGray, DottedShape(10))
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row splits 40/60 by weight between the name and the contact.
                Row(
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(horizontal = 12.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.person_icon),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    MaterialText(text = name, style = AppTypography.regular12())
                }
                // A short 18 dp vertical rule between the name and the contact halves.
                Divider(
                    modifier = Modifier.height(18.dp).width(1.dp),
                    color = AppColors.lightGray
                )
                // A contact that is only digits once every '+' is removed counts as a phone
                // number, so "+12345" becomes "12345" and gets the phone icon.
                // TextUtils.isDigitsOnly returns true for an empty string, so an empty contact
                // also lands here with an empty label. Text that is neither digits nor a valid
                // email leaves the right side empty.
                if (TextUtils.isDigitsOnly(contact.replace("+", ""))) {
                    Row(
                        modifier = Modifier
                            .weight(0.6f)
                            .padding(start = 12.dp)
                            .padding(horizontal = 12.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.call_filled),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            colorFilter = ColorFilter.tint(AppColors.gray)
                        )
                        MaterialText(text = contact, style = AppTypography.regular12())
                    }
                } else if (EmailValidator.isValid(contact)) {
                    // Email layout. The address text takes the rest of the row's width.
                    Row(
                        modifier = Modifier
                            .weight(0.6f)
                            .padding(horizontal = 12.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.mail),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            colorFilter = ColorFilter.tint(AppColors.gray)
                        )
                        MaterialText(
                            text = contact,
                            modifier = Modifier.fillMaxWidth(),
                            style = AppTypography.regular12()
                        )
                    }
                }
            }
        }
        // Delivery slot row: a grey label, then the slot text, shown only for a non-null slot.
        if (deliverySlot != null) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(AppColors.lightGray, DottedShape(10))
            )
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.time_filled_icon),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    colorFilter = ColorFilter.tint(AppColors.gray)
                )
                MaterialText(
                    text = DimensionUtils.stringRes(R.string.delivery_slot),
                    modifier = Modifier.padding(start = 6.dp),
                    color = AppColors.gray,
                    style = AppTypography.semibold12()
                )
                MaterialText(
                    text = deliverySlot,
                    modifier = Modifier.padding(start = 4.dp),
                    style = AppTypography.regular12()
                )
            }
        }
    }
}

/**
 * Hosts the order detail page. It loads the order named in the navigation arguments and turns the
 * view model's state into local flags, plus a local copy of the order that drives every section
 * below. Sections appear as their data arrives: the banner, items and bill need the order, the
 * address card needs a shipping address, and the action button needs a fulfilled order.
 */
@Composable
fun OrderDetailScreen() {
    // Both view models come from Hilt, scoped to the current navigation entry. CartViewModel is
    // used only by the reorder button.
    val viewModel = hiltViewModel<OrderDetailViewModel>()
    val cartViewModel = hiltViewModel<CartViewModel>()
    // These use rememberSaveable, so the help sheet, loader and error flags survive recreation.
    // orderState, orderTypeStyle and reorderItems use plain remember; they are rebuilt from the
    // view model's current state when the second LaunchedEffect runs again in a new composition.
    val showSheet = rememberSaveable { mutableStateOf(false) }
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val appRouter = LocalAppNavigator.current
    // The view model's state flow is collected as Compose state; each new value restarts the
    // second LaunchedEffect.
    val orderDetailState = viewModel.orderDetailState.collectAsState()
    val orderTypeStyle = remember { mutableStateOf<OrderTypeStyle?>(null) }
    val isLoading = rememberSaveable { mutableStateOf(false) }
    val isError = rememberSaveable { mutableStateOf(false) }
    // Local copy of the loaded order. It stays null until the first ResultEvent, which keeps the
    // banner, items and bill sections out of the layout until then.
    val orderState = remember { mutableStateOf<Storefront.Order?>(null) }
    // Pairs of a rebuilt cart product and its ordered quantity, filled from the order so that the
    // reorder button can add them to the cart.
    val reorderItems = remember { mutableStateListOf<Pair<CartProduct, Int?>>() }
    // True when the boot response lists the order return/exchange integration; a null response or
    // a null integration list gives false. It is computed once when the screen first composes, so
    // a later change to NetworkPreference.initResponse does not show or hide the return button.
    val hasReturnIntegration = remember {
        NetworkPreference.initResponse?.availableIntegrations?.firstOrNull {
            it.integration == InitResponse.AvailableIntegrations.Integration.order_return_exchange
        } != null
    }
    // Runs once each time the screen enters composition. Both the order id and the order key
    // arguments must be present. They are combined into one global ID string, which is stored on
    // the view model for retries and passed to loadOrder.
    LaunchedEffect(Unit) {
        val orderId = appRouter.navController.currentBackStackEntry?.arguments?.getString("OrderIdArgument")
        // The load is skipped when the raw id argument equals the orderId already stored on the
        // view model.
        if (orderId != null && viewModel.orderId != orderId) {
            val orderKey = appRouter.navController.currentBackStackEntry?.arguments?.getString("OrderKeyArgument")
            if (orderKey != null) {
                val orderGid = "gid://shopify/Order/$orderId?$orderKey"
                viewModel.orderId = orderGid
                viewModel.loadOrder(orderGid)
            }
        }
    }
    // Restarts whenever the view model emits a new state. IdleDiscountState shows the loader and
    // ErrorEvent shows the error screen. Both flags are reset on every new state, so a later
    // result clears them. Only a ResultEvent gets past the early return.
    LaunchedEffect(orderDetailState.value) {
        isLoading.value = orderDetailState.value is AccountEvents.IdleDiscountState
        isError.value = orderDetailState.value is AccountEvents.ErrorEvent
        if (orderDetailState.value !is AccountEvents.ResultEvent) return@LaunchedEffect
        // The generic type of AccountEvents.ResultEvent is erased at runtime. This cast relies on the view
        // model only emitting Storefront.Order data on this state.
        @Suppress("UNCHECKED_CAST")
        orderState.value = (orderDetailState.value as AccountEvents.ResultEvent<Storefront.Order>).data
        // Rebuild a minimal product for every line item so it can be re-added to the cart
        val items = orderState.value?.lineItems?.nodes
            ?.filter { it.variant != null }
            ?.map { lineItem ->
                val variantId = lineItem.variant.id.toString()
                // Creates a Storefront.Product by ID and writes the handle, the title, a variants
                // connection holding only this variant, and variantBySelectedOptions directly into
                // its responseData map, so the product carries these fields without a separate
                // fetch. Line items without a variant were filtered out above, so lineItem.variant
                // is non-null here.
                val product = Storefront.Product(lineItem.variant.product.id)
                val productData = product.responseData
                productData["handle"] = lineItem.variant.product.handle
                productData["title"] = lineItem.title
                val variants = Storefront.ProductVariantConnection()
                variants.responseData["nodes"] = listOf(lineItem.variant)
                productData["variants"] = variants
                productData["variantBySelectedOptions"] = lineItem.variant
                // Each pair keeps the variant ID string and the quantity from the original line
                // item, which is what the reorder button adds back.
                Pair(CartProduct(variantId, product), lineItem.quantity)
            }
            ?: ArrayList()
        // Clearing first leaves only the current order's items in the list. The refill comes after
        // a 50 ms suspension. If a new state restarts this effect during that pause, the old run
        // is cancelled before its addAll, and only the newer run's items are added.
        reorderItems.clear()
        delay(50L)
        reorderItems.addAll(items)
        // A shipping address marks a delivery order; without one the banner uses the pickup style.
        if (orderState.value?.shippingAddress != null) {
            orderTypeStyle.value = DeliveryOrderType()
        } else {
            orderTypeStyle.value = PickupOrderType()
        }
    }
    // The Box stacks the page, the help sheet, the loader and the error screen in that order, so
    // each later one draws over the ones before it.
    Box {
        Column {
            // The header's action text opens the help sheet by setting showSheet.
            HeaderBar(
                title = DimensionUtils.stringRes(R.string.order_details),
                actionText = DimensionUtils.stringRes(R.string.need_help),
                onActionClick = { showSheet.value = true }
            )
            // The status banner is drawn only once an order has loaded.
            orderState.value?.let {
                OrderStatus(style = orderTypeStyle.value, orderData = it)
            }
            // weight(1f) gives this column all the height left under the header and banner, so
            // only this part scrolls.
            Column(
                modifier = Modifier
                    .background(AppColors.screenBackground)
                    .padding(top = 16.dp)
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                MaterialText(
                    text = DimensionUtils.stringRes(R.string.order_details),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                    style = AppTypography.semibold18()
                )
                // Shows the order name, the processing date passed through DateFormatter, and the
                // financial status enum name. Before the order loads, the date and payment fields
                // are empty strings.
                ThreeColumnInfo(
                    modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp),
                    title1 = DimensionUtils.stringRes(R.string.order_id),
                    value1 = orderState.value?.name.toString(),
                    title2 = DimensionUtils.stringRes(R.string.placed_on),
                    value2 = orderState.value?.processedAt?.toString()?.let { DateFormatter.format(it) } ?: "",
                    title3 = DimensionUtils.stringRes(R.string.payment),
                    value3 = orderState.value?.financialStatus?.name ?: ""
                )
                // The address heading and card appear only for orders with a shipping address, the
                // same test that picks the delivery style.
                if (orderState.value?.shippingAddress != null) {
                    MaterialText(
                        text = DimensionUtils.stringRes(R.string.delivering_to),
                        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                        style = AppTypography.semibold18()
                    )
                    // formatted holds the address as lines. The first line becomes the card title,
                    // and the rest are joined with ", " (the default separator of joinToString)
                    // into the grey line. For example, ["A", "B", "C"] gives the title "A" and the
                    // line "B, C".
                    val formatted = orderState.value?.shippingAddress?.formatted
                    // The phone number is preferred over the email as the contact. With neither,
                    // an empty string is passed.
                    CustomerInfoCard(
                        modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp),
                        title1 = formatted?.firstOrNull() ?: "",
                        value1 = formatted?.drop(1)?.joinToString() ?: "",
                        name = orderState.value?.shippingAddress?.name ?: "",
                        contact = orderState.value?.phone ?: orderState.value?.email ?: ""
                    )
                }
                orderState.value?.let {
                    // Items Section
                    ItemsSection(orderData = it)
                }
                orderState.value?.let {
                    // Bill Details Section
                    BillDetails(orderDetail = it)
                }
                // For a fulfilled order, the return/exchange button wins whenever the integration
                // is available, and the reorder button is shown only without it. Any other status
                // shows neither button.
                if (hasReturnIntegration &&
                    orderState.value?.fulfillmentStatus == Storefront.OrderFulfillmentStatus.FULFILLED
                ) {
                    ActionButton(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                        value = DimensionUtils.stringRes(R.string.return_or_exchange),
                        color = AppColors.primary
                    ) {
                        // The email falls back from the order to the signed-in account, then to an
                        // empty string.
                        val email = orderState.value?.email ?: getAccount()?.email ?: ""
                        // The page URL carries the store domain from the boot response as its shop
                        // query parameter.
                        val url = "https://app.shipway.com/returns/?shop=${NetworkPreference.initResponse?.shopifySettings?.storeDomain}"
                        val orderName = orderState.value?.name ?: ""
                        val navController = appRouter.navController
                        // The URL, order name and email are put into the savedStateHandle of this
                        // screen's back stack entry, before the web view screen is created.
                        navController.currentBackStackEntry?.savedStateHandle?.set("WebViewArgument", url)
                        navController.currentBackStackEntry?.savedStateHandle?.set("OrderIdArgument", orderName)
                        navController.currentBackStackEntry?.savedStateHandle?.set("OrderEmailArgument", email)
                        navController.navigate(Screen.WebViewReturnScreen.route)
                    }
                } else if (orderState.value?.fulfillmentStatus == Storefront.OrderFulfillmentStatus.FULFILLED) {
                    // Reorder Section
                    ActionButton(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                        value = DimensionUtils.stringRes(R.string.re_order),
                        color = AppColors.primary
                    ) {
                        // One "reorder_placed" event is published per line item, each with the
                        // same order ID, so an order with three items sends three events. Each
                        // product is then added with its original quantity and the ReorderOrigin
                        // marker.
                        for (pair in reorderItems) {
                            val event = AnalyticsEvent(
                                "reorder_placed",
                                mapOf("order_ID" to orderState.value?.id.toString())
                            )
                            cartViewModel.cartQuantityManager.analytics.publish(event)
                            val product = pair.first
                            val quantity = pair.second as Int
                            cartViewModel.cartQuantityManager.addToCart(product, quantity, ReorderOrigin)
                        }
                        // The app moves to the cart only after every item has been passed to
                        // addToCart.
                        appRouter.navigateToScreen(Screen.CartScreen, false)
                    }
                }
            }
        }
        // Both help options only clear focus and close the sheet from a coroutine; neither starts
        // a call or a chat here.
        BottomSheetCustomWrapper(showSheet) {
            HelpOptionsSheet(
                onCallClick = {
                    scope.launch {
                        view.clearFocus()
                        showSheet.value = false
                    }
                },
                onChatClick = {
                    scope.launch {
                        view.clearFocus()
                        showSheet.value = false
                    }
                }
            )
        }
        // The loader covers the page while the state is IdleDiscountState; its empty lambda leaves
        // it with no action of its own.
        if (isLoading.value) {
            FullScreenLoader(true, {}, Modifier.fillMaxSize())
        }
        // The error screen covers the page on a white background. Its retry reloads the last
        // stored global order ID and does nothing when no ID was stored.
        if (isError.value) {
            ErrorState(
                Modifier
                    .fillMaxSize()
                    .background(Color.White),
                R.drawable.error_naughty_dog,
                DimensionUtils.stringRes(R.string.uh_oh_an_error_occurred),
                DimensionUtils.stringRes(R.string.we_apologize_but_it_appears_that_something_didn_t_go_as_expected),
                true
            ) {
                viewModel.orderId?.let { viewModel.loadOrder(it) }
            }
        }
    }
}
