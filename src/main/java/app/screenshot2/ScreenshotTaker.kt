package app.screenshot2

import app.gesture.CheckoutOwner
import app.screenshot.MapFoundHolder
import java.util.concurrent.CountDownLatch
import net.Scheduler
import session.SessionStore
import timing.ClockSource

/**
 * Takes the screenshots of the session on [taskRunner]; [latch] is released once the screenshot in
 * progress was handed over.
 */
class ScreenshotTaker(
    @JvmField val taskRunner: CheckoutOwner,
    @JvmField val configStore: MapFoundHolder,
    @JvmField val clock: ClockSource,
    @JvmField val sessionStore: SessionStore,
    @JvmField val scheduler: Scheduler
) {
    val latch = CountDownLatch(1)
}
