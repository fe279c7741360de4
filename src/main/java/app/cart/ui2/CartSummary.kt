/*
 * Renders a checkout bar with rounded top corners that shows the cart item count with a label, a
 * preformatted amount string and a payment button. The count comes from a caller-owned
 * MutableIntState, so the label follows every write to it. The amount is shown exactly as passed
 * in. The button calls onCheckout when tapped and can be disabled by the caller through enabled.
 */
package app.cart.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.TextButtons.TextButton
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.shadow
import theme.omniful.hachiko.R
import androidx.compose.runtime.MutableIntState

@Composable
fun CartSummary(
    quantity: MutableIntState,
    amount : String,
    enabled : Boolean,
    onCheckout : () -> Unit
){
    val context = LocalContext.current
    // Count followed by the singular or plural item label
    val items = remember {
        // derivedStateOf reads quantity.value, so the label is recomputed whenever the state
        // changes, and remember keeps the same derived object across recompositions. Any count
        // below 2 takes the singular label: 0 and 1 use R.string.item, while 3 uses
        // R.string.items.
        derivedStateOf {
            if(quantity.value<2) "${quantity.value} ${context.getString(R.string.item)}" else "${quantity.value} ${context.getString(R.string.items)}"
        }
    }
    // The shadow's offsetY of -5 shifts it upward, and both the shadow and the background use a
    // shape that rounds only the top corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                shadowStyle = ShadowStyle(
                    offsetY = -5f,
                    offsetX = 0f,
                    radius = 6f,
                    color = AppColors.lightGray
                ),
                shape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp)
            )
            .background(Color.White, shape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            // weight(1f) gives the text column whatever width remains beside the fixed 190dp
            // button.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = "${items.value}",
                    style = AppTypography.regular13(),
                    color = AppColors.tertiary
                )
                Text(
                    text = amount,
                    style = AppTypography.semibold14(),
                    color = AppColors.tertiary
                )
            }
            // When enabled is false, onCheckout is handed over unchanged but the button is
            // disabled.
            TextButton(
                text = stringResource(R.string.proceed_to_payment),
                onClick = onCheckout,
                modifier = Modifier.width(190.dp),
                enabled = enabled
            )
        }
    }
}
