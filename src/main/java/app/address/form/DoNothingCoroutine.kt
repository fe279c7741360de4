package app.address.form

import zw.i0_2

class DoNothingCoroutine {
    /**
     * Completes at once; the body reads nothing from the receiver.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
