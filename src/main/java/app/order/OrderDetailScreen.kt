/*
 * Renders a summary card for one storefront order: a header with an order-type icon, label and
 * status badge, then a dashed box with the order name, processed date, total, item count and
 * line-item thumbnails, then two action buttons. The item-count text, image URLs and
 * delivery-or-pickup style live in remembered Compose state that a LaunchedEffect fills from the
 * order. Before that effect runs, the card shows the placeholder icon, no label, an empty count
 * and no images. Clicking the card and clicking "view details" both go to onClickDetail, and the
 * first button goes to firstButtonCta.
 */
package app.order

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.account.CustomerTokenProvider
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.ClickableText
import app.ui.DottedShape
import app.ui.TextButton
import app.ui.dashedBorder
import app.ui.modifiers.clickable
import app.util.formatDate
import app.orderdetail.DeliveryOrderType
import app.orderdetail.OrderTypeStyle as OrderType
import app.orderdetail.PickupOrderType
import com.shopify.buy3.Storefront
import org.joda.time.DateTime

/**
 * The caller owns every action. The state below is remembered without keys, so it survives a
 * change of orderData; only the LaunchedEffect, which reruns for a new order, overwrites it.
 */
@Composable
fun OrderCard(
    modifier: Modifier = Modifier,
    orderData: Storefront.Order,
    firstButtonText: String,
    firstButtonCta: () -> Unit,
    onClickDetail: () -> Unit,
)  {
    // Null until the effect picks a style; while null, the header falls back to the placeholder
    // drawable and shows no label.
    var orderType by remember {
        mutableStateOf<OrderType?>(null)
    }
    val context = LocalContext.current
    // Holds the full count caption, for example "3 " followed by the plural string; it stays empty
    // until the effect has run.
    var numberOfItems by remember {
        mutableStateOf("")
    }
    // A snapshot state list, so clear and addAll in the effect recompose the LazyRow and update
    // orderListSize.
    val orderImages = remember {
        mutableStateListOf<String>()
    }
    val savedText = rememberSaveable {
        mutableStateOf("")
    }
    // Used only to build the marker string that stands in for a line item with no image URL.
    val prefix = "local:"
    // At most four images are shown, the rest is summarised in an extra item
    val orderListSize by remember {
        // Recomputed only when the list size changes: 2 images give 2, and 7 images give 4.
        derivedStateOf {
            if (orderImages.size <= 4){
                orderImages.size
            } else {
                4
            }
        }
    }
    // Keyed on orderData, so passing another order cancels the running block and starts it again
    // with the new data.
    LaunchedEffect(orderData) {
        // A null node list counts as empty, so it shows "0" with the singular string, because 0
        // and 1 both fall below 2; null entries inside the list still count toward the size.
        val itemList = orderData.lineItems.nodes ?: emptyList()
        val itemCountStr = if (itemList.size < 2) {
            context.getString(theme.evtatec.hachiko.R.string.item)
        } else {
            context.getString(theme.evtatec.hachiko.R.string.items)
        }
        // Counts line-item entries, not quantities: one line item of five units still reads "1"
        // with the singular string.
        numberOfItems = "${itemList.size} $itemCountStr"
        // Clearing first keeps a rerun for a new order from appending to the previous order's
        // images.
        orderImages.clear()
        // Maps each node to its variant image URL; a null node, variant, image or URL becomes
        // "local:placeholder", so the list always has one entry per node.
        orderImages.addAll(
            orderData.lineItems.nodes?.map { node ->
                node?.variant?.image?.url ?: "${prefix}placeholder"
            } ?: arrayListOf()
        )
        // A shipping address marks a delivery order; anything else is treated as pickup.
        orderType = if (orderData.shippingAddress != null) DeliveryOrderType() else PickupOrderType()
    }
    // Modifier order matters: the border and background follow the click area and come before the
    // padding, so the 12dp padding only insets the content.
    Column(
        modifier = modifier
            .clickable { onClickDetail() }
            .fillMaxWidth()
            .border(1.dp, AppColors.cardBorder, RoundedCornerShape(8.dp))
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses the style's icon once orderType is set, and the placeholder drawable until
            // then.
            Image(
                painter = painterResource(orderType?.iconRes ?: theme.evtatec.hachiko.R.drawable.placeholder),
                contentDescription = null,
                modifier = Modifier.size(36.dp),
            )
            // Weight 1 takes the leftover width, which pushes the status badge to the far end of
            // the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                orderType?.labelRes?.let { labelRes ->
                    Text(
                        text = stringResource(labelRes),
                        color = AppColors.label,
                        style = AppTypography.label(),
                    )
                }
            }
            // Any non-null cancellation timestamp wins, and fulfillment status is not checked for
            // a cancelled order.
            if (orderData.get("canceledAt") as DateTime? != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(theme.evtatec.hachiko.R.drawable.cancelled),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                    )
                    Text(
                        text = stringResource(theme.evtatec.hachiko.R.string.cancelled),
                        modifier = Modifier.padding(start = 4.dp),
                        color = AppColors.error,
                        style = AppTypography.label(),
                    )
                }
            } else {
                // Ordinals of the fulfillment status enum
                when ((orderData.get("fulfillmentStatus") as Storefront.OrderFulfillmentStatus?)?.ordinal) {
                    // Ordinal 0 shows the fulfilled icon and text in green.
                    0 -> {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(theme.evtatec.hachiko.R.drawable.fulfilled),
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                            )
                            Text(
                                text = stringResource(theme.evtatec.hachiko.R.string.fulfilled),
                                modifier = Modifier.padding(start = 4.dp),
                                color = Color(0xFF2C8335),
                                style = AppTypography.label(),
                            )
                        }
                    }
                    // Ordinal 4 shows the partially-fulfilled badge in the same green as ordinal
                    // 0.
                    4 -> {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(theme.evtatec.hachiko.R.drawable.partially_fulfilled),
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                            )
                            Text(
                                text = stringResource(theme.evtatec.hachiko.R.string.partially_fulfilled),
                                modifier = Modifier.padding(start = 4.dp),
                                color = Color(0xFF2C8335),
                                style = AppTypography.label(),
                            )
                        }
                    }
                    // Ordinal 2 shows the on-hold badge in the theme's warning color.
                    2 -> {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(theme.evtatec.hachiko.R.drawable.hold_icon),
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                            )
                            Text(
                                text = stringResource(theme.evtatec.hachiko.R.string.on_hold),
                                modifier = Modifier.padding(start = 4.dp),
                                color = AppColors.warning,
                                style = AppTypography.label(),
                            )
                        }
                    }
                    else -> {
                        // Every other ordinal, and a missing status whose ordinal is null, falls
                        // through to the "active" badge.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(theme.evtatec.hachiko.R.drawable.in_progress),
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                            )
                            Text(
                                text = stringResource(theme.evtatec.hachiko.R.string.active),
                                modifier = Modifier.padding(start = 4.dp),
                                color = Color(0xFFF9720A),
                                style = AppTypography.label(),
                            )
                        }
                    }
                }
            }
        }
        // The first padding comes before the background, so it acts as a 16dp outer margin; the
        // padding after the dashed border is the inner content inset.
        Column(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(4.dp))
                .dashedBorder(1.dp, 4.dp, AppColors.divider, floatArrayOf(20f, 20f))
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A missing name shows as an empty title rather than failing.
            Text(
                text = orderData.get("name") as String? ?: "",
                style = AppTypography.title(),
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reads processedAt as a non-null DateTime and passes its string form to
                // formatDate; weight(1f, false) lets the date shrink when space is short without
                // forcing it to fill the row.
                Text(
                    text = (orderData.get("processedAt") as DateTime).toString()?.let { formatDate(it) } ?: "",
                    modifier = Modifier.weight(1f, false),
                    color = AppColors.secondaryText,
                    style = AppTypography.caption(),
                )
                // A thin vertical rule, 0.5dp by 14dp, that separates the date from the total.
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .width(0.5.dp)
                        .height(14.dp)
                        .background(AppColors.divider)
                )
                // Casts currentTotalPrice as non-null, so the order must carry that field when the
                // card is drawn.
                Text(
                    text =
                        (orderData.get("currentTotalPrice") as Storefront.MoneyV2).let {
                            // The total is shown as the string that formatAmount returns
                            // for the price object.
                            CustomerTokenProvider.CheckoutRequests.formatAmount(it)
                        } ?: "",
                    color = AppColors.secondaryText,
                    style = AppTypography.caption(),
                )
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .width(0.5.dp)
                        .height(14.dp)
                        .background(AppColors.divider)
                )
                // Also weighted without fill, so on a narrow card the date and the count share the
                // leftover width and the total keeps its natural size.
                Text(
                    text = numberOfItems,
                    modifier = Modifier.weight(1f, false),
                    color = AppColors.secondaryText,
                    style = AppTypography.caption(),
                )
            }
            // A hairline drawn with DottedShape that separates the summary captions from the
            // thumbnails.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(AppColors.divider, DottedShape(10.dp))
            )
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(11.dp),
            ) {
                // Draws only indexes below orderListSize: with 6 images, indexes 0 to 3 are shown.
                items(orderListSize) { index ->
                    OrderItemImage(url = orderImages[index])
                }
                // The overflow item shows how many images were left out: 6 images give "+2", and 4
                // or fewer add nothing.
                if (orderImages.size > 4) {
                    item {
                        Text(text = "+${orderImages.size - 4}")
                    }
                }
            }
        }
        // Both actions get weight 1 and so split the row width equally, with 16dp between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ){
            // The caller supplies both the label and the action, so this button's meaning changes
            // with the screen using the card.
            TextButton(
                modifier = Modifier
                    .weight(1f)
                    .height(26.dp),
                text = firstButtonText,
                onClick = {
                    firstButtonCta()
                },
            )
            // Goes to the same callback as tapping the card itself.
            ClickableText(
                modifier = Modifier
                    .weight(1f)
                    .height(26.dp),
                text = stringResource(theme.evtatec.hachiko.R.string.view_details),
                style = AppTypography.title(),
                onClick = {
                    onClickDetail()
                },
            )
        }
    }
}
