package ui.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import image.showImage

@Composable
fun OrderTypeItem(
    text: String?,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The border colour alone shows whether the item is enabled.
    val border = if (enabled) AppColors.primary else AppColors.lightGray
    // The click is applied in every case, so a disabled item still runs onClick.
    Box(
        contentAlignment = j2.b_2.a_2.b,
        modifier = androidx.compose.foundation.layout.f_2.o(
            modifier.clickable(onClick = { onClick() })
        )
            .border(BorderStroke(2.dp, border), m1.f_2.a(10f))
            .clip(m1.f_2.a(10f))
    ) {
        showImage(
            androidx.compose.foundation.c_2.b(androidx.compose.foundation.layout.f_2.c, p2.u0_2.b),
            text.orEmpty(),
            c3.f_2.a_2.a
        )
    }
}
