package help

import androidx.compose.runtime.Composable
import app.help.HelpCenterContent

/**
 * The help centre sheet of the sign-in screen; [onDismiss] runs once an e-mail has been started
 * and [onClose] once a WhatsApp chat has been opened.
 */
@Composable
fun HelpCenterSheet(onDismiss: () -> Unit, onClose: () -> Unit) =
    HelpCenterContent(onClickEmail = onDismiss, onClickWhatsapp = onClose)
