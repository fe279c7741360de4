package metadata

object DescriptorMapper : (String) -> String {
    /**
     * Example: "a/B" becomes "La/B;", while "I" and "" are returned unchanged.
     */
    override fun invoke(it: String): String {
        // Names longer than one character are written as "L<name>;"
        return if (it.length > 1) "L$it;" else it
    }
}
