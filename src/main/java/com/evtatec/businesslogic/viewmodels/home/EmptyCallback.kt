/*
 * Provides a shared no-argument callback whose invocation does nothing.
 */
package com.evtatec.businesslogic.viewmodels.home

object EmptyCallback: () -> Unit {
    override fun invoke() {
    }
}
