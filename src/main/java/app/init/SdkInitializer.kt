package app.init

import android.content.Context
import app.player.PlayerScreens
import w1.l0_2

/**
 * Each call of b shows the system bars with the context given at construction.
 */
class SdkInitializer(private val context: Context) : l0_2 {
    override fun b() = PlayerScreens.showSystemBars(context)
}
