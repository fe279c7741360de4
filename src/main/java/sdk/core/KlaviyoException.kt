/*
 * Base of the SDK's exceptions; building any instance logs its message at error level.
 */
package sdk.core

internal sealed class KlaviyoException(
    override val message: String
) : Exception(message) {
    init {
        ServiceLocator.getLogger().error(message, this)
    }
}
