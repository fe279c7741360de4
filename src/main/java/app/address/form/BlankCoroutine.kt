package app.address.form

import zw.i0_2

class BlankCoroutine {
    /**
     * Completes without suspending; the receiver and its state stay untouched.
     */
    suspend fun i0_2.execute(): Unit = Unit
}
