/*
 * Lays out a permission rationale as a padded column: optional icon, title, explanation, one
 * action button and a later button, with all strings taken from a PermissionTexts. The
 * permanentlyDenied flag is passed into the text lookups and also decides which callback the
 * action button fires, so its label and behaviour stay paired.
 */
package permission.dialogs

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.theme.AppColors
import app.theme.AppTypography
import app.ui.ActionTextButton
import app.ui.TextButton

@Composable
fun PermissionRationaleContent(
    texts: PermissionTexts,
    context: Context,
    permanentlyDenied: Boolean,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onLater: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(16.dp),
    ) {
        // A null icon resource, as both texts classes here return, leaves the column starting at
        // the title.
        texts.getIconRes()?.let { iconRes ->
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(140.dp),
            )
        }
        Text(
            text = texts.getTitle(context),
            modifier = Modifier.padding(top = 18.dp),
            style = AppTypography.semibold16(),
        )
        Text(
            text = texts.getRationale(context, permanentlyDenied),
            modifier = Modifier.padding(top = 16.dp),
            color = AppColors.surfaceTint,
            style = AppTypography.regular14(),
            textAlign = TextAlign.Center,
        )
        // True calls onPrimaryClick, false calls onSecondaryClick, matching the label
        // getActionText returned for the same flag.
        ActionTextButton(
            modifier = Modifier.padding(top = 24.dp).height(48.dp),
            text = texts.getActionText(context, permanentlyDenied),
            padding = 8f,
            style = AppTypography.medium14(),
            onClick = {
                if (permanentlyDenied) onPrimaryClick() else onSecondaryClick()
            },
        )
        // onLater fires regardless of the denial flag.
        TextButton(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            text = texts.getLaterText(context),
            onClick = { onLater() },
        )
    }
}
