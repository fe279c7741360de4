package app.help

import android.content.Context
import theme.omniful.hachiko.R
import app.util.ImageFileLoader

// Shows a toast when WhatsApp could not be opened.
class WhatsAppErrorHandler(val context: Context) : (String) -> Unit {
    /**
     * The message is ignored; every failure shows the same not-installed toast.
     */
    override fun invoke(v: String) {
        ImageFileLoader.showToast(
            context,
            context.getString(R.string.whatsapp_not_installed)
        )
    }
}
