package app.graph

class GraphResponse<out T : vr.a_2<T>>(
    val data: T,
    val errors: List<vr.d_2>
) {
    /**
     * Computed once at construction and not re-checked later.
     */
    val hasErrors: Boolean = errors.isNotEmpty()

    fun errorSummary(): String {
        // One line per error; gives "" when there are no errors.
        return errors.joinToString("\n") { it.message() }
    }
}
