/*
 * Another shared empty zero-argument callback; invoking it has no effect.
 */
package address.sheet

object NoOpAction2 : Function0<Unit> {
    override operator fun invoke() {
    }
}
