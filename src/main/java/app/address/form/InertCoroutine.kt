package app.address.form

import zw.i0_2

class InertCoroutine {
    /**
     * Body is empty: returns Unit without reading the i0_2 receiver.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
