package app.address.form

import zw.i0_2

class EmptyCoroutine {
    /**
     * Returns Unit immediately; nothing is done with the i0_2 receiver.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
