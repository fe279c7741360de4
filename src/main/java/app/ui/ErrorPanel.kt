/*
 * Builds two stateless error headers: a white full-width row with a back button followed by the
 * message, and a padded box that overlays a back button at the start, the message in the center
 * and a tappable refresh icon at the end. Each applies the caller's modifier first and then its
 * own sizing, and the retry header only forwards taps to its callback.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import app.ui.BackButtons.BackButton

/**
 * Because the caller's modifier comes before fillMaxWidth and background, any padding it adds sits
 * outside the white fill.
 */
@Composable
fun showErrorText(text:String, modifier: Modifier = Modifier) =
    Row(
        modifier = modifier.fillMaxWidth().background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackButton()
        Text(text = text, style = AppTypography.medium18())
    }

@Composable
fun showRetryButton(modifier: Modifier = Modifier, text:String, onClickCTA:()-> Unit) =
    Box(modifier = modifier.padding(16.dp).fillMaxWidth()) {
        BackButton(modifier = Modifier.align(Alignment.CenterStart))
        // Box children overlap, so the 44dp horizontal padding keeps the centered message clear of
        // the 44dp refresh target at the end.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 44.dp).align(Alignment.Center),
            style = AppTypography.medium18()
        )
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The whole 44dp box, not just the 24dp icon, invokes onClickCTA when tapped.
            Box(
                modifier = Modifier.clickable { onClickCTA.invoke() }.size(44.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(AppColors.primary)
                )
            }
        }
    }
