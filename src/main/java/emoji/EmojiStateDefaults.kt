package emoji

import androidx.compose.runtime.State
import ui.text.ConstantState

/**
 * Shared emoji load states.
 */
object EmojiStateDefaults {
    /**
     * Emoji loading failed for good, so emoji support stays off.
     */
    val failed: State<Boolean> = ConstantState(false)
}
