package needhelp

import androidx.compose.runtime.Composable
import app.help.HelpCenterContent

/**
 * The help centre sheet of the password screen; [onDismiss] runs once an e-mail has been started
 * and [onConfirm] once a WhatsApp chat has been opened.
 */
@Composable
fun NeedHelpSheetContent(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    HelpCenterContent(onClickEmail = onDismiss, onClickWhatsapp = onConfirm)
