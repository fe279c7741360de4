/*
 * On feature activation, sets EventMonitor enabled and starts it, unless CrashGuard has blocked
 * EventMonitor. Failures are reported to CrashGuard rather than thrown.
 */
package app.account;

import events.EventMonitor;
import features.FeatureManager;
import safety.CrashGuard;

public final class StartOnEnableListener implements FeatureManager.Callback {
    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            EventMonitor eventMonitor = EventMonitor.INSTANCE;
            if (!CrashGuard.isBlocked(EventMonitor.class)) {
                try {
                    // enabled is set first, so it stays true even if start throws.
                    EventMonitor.enabled = true;
                    EventMonitor.INSTANCE.start();
                } catch (Throwable throwable) {
                    CrashGuard.handleThrowable(EventMonitor.class, throwable);
                }
            }
        }
    }
}
