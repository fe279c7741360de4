package app.address.form

import zw.i0_2

class PassCoroutine {
    /**
     * Does nothing and never suspends; the i0_2 receiver goes unused.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
