package app.address.form

import zw.i0_2

class SkipCoroutine {
    /**
     * Returns at once; no suspension point, so no cancellation check happens.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
