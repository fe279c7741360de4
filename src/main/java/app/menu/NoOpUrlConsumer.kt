/*
 * Callback that accepts a URL string and ignores it without doing anything.
 */
package app.menu

internal class NoOpUrlConsumer : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
