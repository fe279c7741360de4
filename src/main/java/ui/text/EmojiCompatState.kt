/*
 * Exposes whether EmojiCompat has finished loading as a Compose State<Boolean>, left null when
 * EmojiCompat is not configured at creation. An already loaded instance yields a fixed true.
 * Otherwise a mutable false state is returned and a listener is registered. On success the
 * listener sets that state to true and replaces the field with a constant; on failure it replaces
 * the field with EmojiStateDefaults.failed.
 */
package ui.text

import androidx.emoji2.text.EmojiCompat
import emoji.EmojiStateDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class EmojiCompatState {

    @JvmField
    var state: State<Boolean>? = if (EmojiCompat.isConfigured()) createEmojiState() else null
    class EmojiLoadListener(
        val state: MutableState<Boolean>,
        val owner: EmojiCompatState
    ) : EmojiCompat.InitCallback() {
        override fun onInitialized() {
            state.value = true
            // Readers that fetch the field after this get a fixed state, while earlier readers
            // still hold the mutable one, now true.
            owner.state = ConstantState(true)
        }

        override fun onFailed(throwable: Throwable?) {
            owner.state = EmojiStateDefaults.failed
        }
    }
    fun createEmojiState(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        return if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            ConstantState(true)
        } else {
            mutableStateOf(false).also {
                emojiCompat.registerInitCallback(EmojiLoadListener(it, this))
            }
        }
    }
}
