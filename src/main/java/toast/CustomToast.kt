package toast

import android.content.Context
import app.util.ImageFileLoader

/** Short messages shown over the screen; see [ImageFileLoader.showToast]. */
object CustomToast {

    fun show(context: Context, message: String) = ImageFileLoader.showToast(context, message)
}
