/*
 * Renders one selectable store row as a Compose item: a radio image, an icon and a title, with
 * either a store-count chip or a not-available badge on the right. The caller owns the selection
 * and enabled state through `isSelected` and `state`, and the item only reports taps through
 * `onClick`. The row is a fixed-height column holding a content `Box` and a bottom divider. The
 * badges sit in the same `Box` as the main `Row`, so they overlay its right edge.
 */
package app.store.select

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun StoreItem(
    modifier: Modifier = Modifier,
    state: ItemState = ItemState.ENABLE,
    isExpandable: Boolean = false,
    isSelected: Boolean = false,
    storeCount: Int = 0,
    onClick: () -> Unit,
    title: String,
    iconRes: Int,
) {
    
    val context = LocalContext.current
    // `remember` has no keys here. The label picks the plural string only above one. For example,
    // 3 gives "3 " plus `stores_nearby`, while 0 or 1 gives the count plus `store_nearby`.
    val countText by remember {
        mutableStateOf(
            if(storeCount > 1){
                "$storeCount ${context.getString(R.string.stores_nearby)}"
            } else "$storeCount ${context.getString(R.string.store_nearby)}"
        )
    }

    // Any state other than `DISABLE` counts as enabled, including the default `ENABLE`.
    val isEnable = state != ItemState.DISABLE
    // Keyed on `isEnable` and `onClick`, so the wrapper lambda is rebuilt only when one of them
    // changes. A disabled row still receives the click, but the wrapper drops it.
    val clickHandle = remember(isEnable, onClick) {
        { if (isEnable) onClick() }
    }
    
    // The 70dp height is shared between the weighted `Box` and the 1dp divider below it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(70.dp)
            .clickable(onClick = clickHandle)
    ) {
        // The background is applied before the padding so the selection colour fills the whole
        // area, padding included. `weight(1f)` gives the `Box` whatever height the divider leaves.
        Box(
            modifier = Modifier
                .background(color = if(!isSelected) Color.White else AppColors.primaryFaint)
                .weight(1f)
                .padding(16.dp)
                .fillMaxWidth(),
        ) {
            // At 0.3 alpha this dims the radio, icon and title of a disabled row. The badges are
            // siblings of this `Row`, so they keep full opacity.
            Row(
                modifier = Modifier
                    .alpha(if (isEnable) 1f else 0.3f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio drawable and its tint both switch on `isSelected`: the primary colour
                // when selected, pale gray otherwise.
                Image(
                    painter = painterResource(
                        id = if (!isSelected) R.drawable.disable_radio_icon
                        else R.drawable.enable_radio_icon
                    ),
                    contentDescription = null,
                    colorFilter = if (isSelected) ColorFilter.tint(AppColors.primary) else ColorFilter.tint(AppColors.paleGray)
                )

                Spacer(modifier = Modifier.width(18.dp))
                Image(
                    painter = painterResource(id = iconRes),
                    modifier = Modifier,
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(10.dp))
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = title,
                        style = AppTypography.medium14()
                    )
                }
            }
            // The chip shows only for enabled, expandable rows. Its background and text colours
            // swap to darker shades when the row is selected.
            if(isEnable && isExpandable){
                // Store count chip on the right edge
                Row(
                    modifier = Modifier
                        .height(22.dp)
                        .background(
                            color = if (!isSelected) AppColors.primaryFaint else AppColors.primaryLight,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 10.dp)
                        .align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Uses the label computed once in `countText` above.
                    Text(
                        text = countText ,
                        color = if (!isSelected) AppColors.primary else AppColors.primaryDark,
                        fontSize = 8.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 18.sp
                    )
                    Spacer(modifier = Modifier.width(6.2.dp))
                    // `alignByBaseline` lines the chevron up with the text in this `Row`,
                    // overriding the centre alignment for this child.
                    Icon(
                        painter = painterResource(id = R.drawable.chevron_down),
                        contentDescription = null,
                        modifier = Modifier
                            .alignByBaseline()
                            .width(8.dp)
                            .height(4.5.dp),
                        tint = if (!isSelected) AppColors.primary else AppColors.primaryDark
                    )
                }
            }else if(!isEnable){
                Row(
                    modifier = Modifier
                        .height(22.dp)
                        .align(Alignment.TopEnd),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.alert_icon),
                        contentDescription = null,
                        modifier = Modifier
                    )
                    Spacer(modifier = Modifier.width(5.17.dp))
                    Text(
                        text = stringResource(id = R.string.not_available),
                        color = AppColors.tertiary,
                        style = AppTypography.semibold11()
                    )
                }
            }
        }
        // Placed outside the padded `Box`, so it spans the full row width.
        Divider(
            color = AppColors.lightGray,
            thickness = 1.dp,
            modifier = Modifier
        )
    }
}
