/*
 * A singleton () -> Unit that does nothing when invoked.
 */
package app.pages2

object EmptyAction : () -> Unit
{
    override fun invoke() {
    }
}
