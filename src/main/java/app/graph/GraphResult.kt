package app.graph

/**
 * Failure carries no data and is typed with Nothing, so it fits any result type.
 */
sealed class GraphResult<T : vr.a_2<out T>> {
    class Success<T : vr.a_2<T>>(val data: GraphResponse<T>) : GraphResult<T>()
    class Failure(val exception: GraphException) : GraphResult<Nothing>()
}
