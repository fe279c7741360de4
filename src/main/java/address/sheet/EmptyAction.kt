package address.sheet

/**
 * No-op action stub for edit click on AddressCard.
 */
internal object EmptyAction : () -> Unit {
    /**
     * Shared singleton, so every card receives the same lambda instance.
     */
    override fun invoke() {}
}
