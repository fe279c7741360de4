package app.address.form

import zw.i0_2

class IdleCoroutine {
    /**
     * Never suspends; calling it has no effect beyond returning Unit.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
