package app.sheet

import androidx.compose.runtime.Composable
import app.help.HelpCenterContent

/**
 * The help centre sheet of the order list, opened for an order the shop can't track; [onCancel]
 * runs once an e-mail has been started and [onConfirm] once a WhatsApp chat has been opened.
 */
@Composable
fun Layout(onCancel: () -> Unit, onConfirm: () -> Unit) =
    HelpCenterContent(onClickEmail = onCancel, onClickWhatsapp = onConfirm)
