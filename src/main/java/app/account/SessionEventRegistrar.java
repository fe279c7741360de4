/*
 * On feature activation, registers a new SettingsCallback with SettingsManager and refreshes
 * settings, unless CrashGuard has blocked CallbackRegistrar.
 */
package app.account;

import features.FeatureManager;
import features.SettingsManager;
import listeners.CallbackRegistrar;
import listeners.SettingsCallback;
import safety.CrashGuard;
import sdk.SdkConfig;

public final class SessionEventRegistrar implements FeatureManager.Callback {
    @Override
    public final void onCompleted(boolean isActivated) {
        SdkConfig sdkConfig = SdkConfig.INSTANCE;
        if (isActivated) {
            int state = CallbackRegistrar.state;
            if (CrashGuard.isBlocked(CallbackRegistrar.class)) {
                return;
            }
            try {
                SettingsCallback settingsCallback = new SettingsCallback();
                // Each activation adds a fresh callback, so two activations leave two registered.
                SettingsManager.callbacks.add(settingsCallback);
                SettingsManager.refresh();
            } catch (Throwable throwable) {
                // Any throwable from registering or refreshing goes to CrashGuard under
                // CallbackRegistrar instead of propagating.
                CrashGuard.handleThrowable(CallbackRegistrar.class, throwable);
            }
        }
    }
}
