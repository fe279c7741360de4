package app.address.form

import zw.i0_2

class NoOpCoroutine {
    /**
     * Completes at once without suspending; the i0_2 receiver is never read.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
