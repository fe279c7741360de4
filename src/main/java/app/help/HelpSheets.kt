package app.help

import androidx.compose.runtime.Composable

/*
 * The help centre sheet in the forms the account, order and sign-in screens open it. Each runs
 * its first action once an e-mail has been started and its second once a WhatsApp chat has been
 * opened; the screens close the sheet with both.
 */

@Composable
fun HelpCenterContent(onCloseClick: () -> Unit, onSubmitClick: () -> Unit) =
    HelpCenterContent(onClickEmail = onCloseClick, onClickWhatsapp = onSubmitClick)

@Composable
fun HelpOptionsSheet(onCallClick: () -> Unit, onChatClick: () -> Unit) =
    HelpCenterContent(onClickEmail = onCallClick, onClickWhatsapp = onChatClick)
