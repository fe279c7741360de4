package app.address.form

import zw.i0_2

class VoidCoroutine {
    /**
     * Completes immediately without suspending; the receiver is ignored entirely.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
