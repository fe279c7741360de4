/*
 * When the feature callback reports activation, sets the app switch flag in SdkConfig; a false
 * result leaves the flag as it was.
 */
package app.account;

import features.FeatureManager;
import sdk.SdkConfig;

public final class FlagEnabledListener implements FeatureManager.Callback {
    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            SdkConfig.appSwitchEnabled = true;
            return;
        }
        SdkConfig sdkConfig = SdkConfig.INSTANCE;
    }
}
