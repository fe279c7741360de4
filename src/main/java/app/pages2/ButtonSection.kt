/*
 * Draws a full-width white toolbar with a back button on the left and a search icon on the right,
 * followed by a thin light-grey divider. The caller's modifier is applied only to the toolbar row,
 * not to the outer column, so the divider is not affected by it. The navigator is read from a
 * composition local, so this must be called inside that local's provider.
 */
package app.pages2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder
import app.ui.BackButtons.BackButton
import app.ui.SearchIconWithDefaults
import app.ui.modifiers.clickable

@Composable
fun ButtonSection(modifier: Modifier = Modifier) {
    val navigator = AppNavigatorHolder.appNavigator.current
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackButton()
            // Weight 1 makes the spacer take all the leftover width, which pushes the search icon
            // to the far end of the row.
            Spacer(Modifier.weight(1f))
            SearchIconWithDefaults(
                modifier = Modifier.clickable {
                    navigator.navigateToSearch("", false)
                }.padding(horizontal = 16.dp)
                    .padding(vertical = 11.dp)
            )

        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = Color(0xFFF6F6F6)
        )
    }
}
