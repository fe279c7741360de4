/*
 * Draws a 1dp-high dotted line across the full width, painting the light gray background through
 * DottedShape with a 10dp step.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun showDemo(modifier: Modifier = Modifier) {
    // The dots are ovals 1dp high and about 5dp wide, because each dot covers half of its 10dp
    // slot.
    Box(
        modifier = modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(
                color = AppColors.lightGray,
                shape = DottedShape(10.dp),
            ),
    )
}
