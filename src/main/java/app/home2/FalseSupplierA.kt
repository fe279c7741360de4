package app.home2

import n1.l1_2
import w1.n1_2

internal object FalseSupplierA : () -> n1_2<Boolean> {
    /**
     * Every call returns l1_2.i(false), so the starting value is false.
     */
    override fun invoke(): n1_2<Boolean> = l1_2.i(false)
}
