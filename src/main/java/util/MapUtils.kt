package util

/** Map helpers for the analytics parameters the flows send. */
object MapUtils {

    /** A map holding the one entry [pair]. */
    fun <A, B> toMap(pair: Pair<A, B>): Map<A, B> = mapOf(pair)
}
