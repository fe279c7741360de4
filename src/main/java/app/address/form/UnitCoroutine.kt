package app.address.form

import zw.i0_2

class UnitCoroutine {
    /**
     * Returns Unit directly; no suspension, so callers resume without delay.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
