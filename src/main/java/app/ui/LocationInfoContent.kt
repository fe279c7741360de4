/*
 * Lays out the body of the location dialog: an optional location icon, a centred line built from
 * the info's description, landmark and note, and a row of up to two equal-width buttons. The title
 * button closes the dialog through onSetShowDialog(false), and the address button calls onDelete.
 * Each button appears only when its text is non-empty. All texts are read from the LocationInfo
 * each time this recomposes.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.modifier.clickableArea
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun LocationInfoContent(
    showIcon: Boolean,
    info: LocationInfo,
    onSetShowDialog: (Boolean) -> Unit,
    onDelete: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (!showIcon) {
            Image(
                painter = painterResource(R.drawable.location_circular_icon),
                contentDescription = null,
            )
        }
        info.dismiss()
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = buildAnnotatedString {
                // The description always starts the line. The optional parts below are appended
                // after it, each led by one space.
                append(info.getDescription())
                // A null landmark adds nothing. Otherwise it is wrapped in double quotes and set
                // in semi-bold, so description Near with landmark Gate 3 reads Near "Gate 3".
                info.getLandmark().takeIf { it != null }?.let{
                    append(" ")
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.SemiBold
                        )
                    ) {
                        append("\"${info.getLandmark()}\"")
                    }
                }
                // A non-null note is appended in the regular weight after the landmark, if there
                // is one. An empty-string note still adds the leading space.
                info.getNote().takeIf { it != null }?.let {
                    append(" ")
                    append(it)
                }
            },
            textAlign = TextAlign.Center,
            style = AppTypography.regular14(),
        )
        // spacedBy keeps 16dp between the buttons. With weight(1f) on both, they split the
        // remaining width evenly, and a lone button takes the whole row.
        Row(
            modifier = Modifier.padding(top = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // An empty title leaves out the closing button entirely.
            if (info.getTitle().isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .clickableArea {
                            // Hands false to the caller's show-dialog setter; this button does not
                            // call onDelete.
                            onSetShowDialog(false)
                        }
                        .weight(1f)
                        .height(48.dp)
                        .fillMaxWidth()
                        .border(1.dp, AppColors.accent, RoundedCornerShape(8.dp))
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier,
                        text = info.getTitle(),
                        color = AppColors.accent,
                        textAlign = TextAlign.Center,
                        style = AppTypography.medium14()
                    )
                }
            }
            // An empty address leaves out the delete button. Its border and text use softBlue,
            // where the first button uses accent.
            if (info.getAddress().isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .clickableArea {
                            // The delete action is left to the caller; this block does not close
                            // the dialog itself.
                            onDelete()
                        }
                        .weight(1f)
                        .height(48.dp)
                        .fillMaxWidth()
                        .border(1.dp, AppColors.softBlue, RoundedCornerShape(8.dp))
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier,
                        text = info.getAddress(),
                        color = AppColors.softBlue,
                        textAlign = TextAlign.Center,
                        style = AppTypography.medium14()
                    )
                }
            }
        }
    }
}
