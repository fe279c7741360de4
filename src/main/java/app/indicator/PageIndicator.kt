/*
 * Draws a centred row of 10 dp circular dots, one per page. The dot at selectedIndex uses the
 * primary hover colour and the rest are white.
 */
package app.indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import androidx.compose.ui.graphics.Color

/**
 * Page indicator dots, shown only when there is more than one page.
 */
@Composable
fun showIndicators(
    selectedIndex: Int,
    pageCount: Int
) {
    // With zero or one page nothing is drawn, not even the padded row.
    if (pageCount > 1) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // Indices run from 0 to pageCount-1, so a selectedIndex outside that range leaves
            // every dot white, for example selectedIndex 3 with pageCount 3.
            repeat(pageCount) { index ->
                showDot(
                    modifier = Modifier.padding(horizontal = 5.dp),
                    selected = selectedIndex == index,
                )
            }
        }
    }
}

@Composable
fun showDot(
    modifier: Modifier = Modifier,
    selected: Boolean
) {
    val backgroundColor =
        if (selected)
            AppColors.primaryHover
        else Color.White

    // Each dot is an empty Spacer sized 10 dp and painted with a circular background, so it has no
    // content of its own.
    Spacer(
        modifier = modifier
            .size(10.dp)
            .background(backgroundColor, CircleShape)
    )
}
