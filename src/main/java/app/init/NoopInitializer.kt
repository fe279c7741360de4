package app.init

import w1.l0_2

/**
 * Implementation of l0_2 whose b call has no effect at all.
 */
class NoopInitializer : l0_2 {
    override fun b() {}
}
