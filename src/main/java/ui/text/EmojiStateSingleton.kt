/*
 * Creates one EmojiCompatState when first accessed, for the whole process to share.
 */
package ui.text

object EmojiStateSingleton {
    @JvmField
    val instance = EmojiCompatState()
}
