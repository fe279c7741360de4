package address.sheet

/**
 * No-op action stub for add-notes click on AddressCard.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Shared singleton, so every card receives the same lambda instance.
     */
    override fun invoke() {}
}
