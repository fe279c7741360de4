/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package address.sheet

object DoNothingAction : Function0<Unit> {
    override operator fun invoke() {
    }
}
