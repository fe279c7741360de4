/*
 * Maps job state ordinals 1 to 4 to names. On feature activation it schedules a MonitorTask on the
 * SDK executor, unless CrashGuard has blocked the Monitor class.
 */
package app.account;

import features.FeatureManager;
import features.Utility;
import monitoring.Monitor;
import monitoring.MonitorTask;
import safety.CrashGuard;
import sdk.SdkConfig;

public final class JobStateNames implements FeatureManager.Callback {
    /**
     * Values outside 1 to 4 return the literal string "null" instead of throwing.
     */
    public static String stateName(int value) {
        if (value == 1) {
            return "IDLE";
        }
        if (value == 2) {
            return "QUEUING";
        }
        if (value == 3) {
            return "QUEUED";
        }
        if (value == 4) {
            return "RUNNING";
        }
        return "null";
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            Monitor monitor = Monitor.INSTANCE;
            if (CrashGuard.isBlocked(Monitor.class)) {
                return;
            }
            // Only throwables that escape the inner catch reach CrashGuard for Monitor, such as an
            // Error from the MonitorTask constructor or from execute.
            try {
                MonitorTask monitorTask = new MonitorTask();
                Utility utility = Utility.INSTANCE;
                try {
                    SdkConfig.getExecutor().execute(monitorTask);
                } catch (Exception unused) {
                    // Scheduling failures are ignored.
                }
            } catch (Throwable throwable) {
                CrashGuard.handleThrowable(Monitor.class, throwable);
            }
        }
    }
}
