/*
 * Writes a Storefront image url selection with maxWidth 500 and scale 3. On feature activation it
 * hands a new ProcessingTask to the SDK executor, unless CrashGuard blocks ProcessingManager.
 */
package app.account;

import com.shopify.buy3.Storefront;

import features.FeatureManager;
import features.Utility;
import com.shopify.graphql.support.Arguments;
import processing.ProcessingManager;
import processing.ProcessingTask;
import safety.CrashGuard;
import sdk.SdkConfig;

public final class UrlRetryRequest implements Storefront.ImageQueryDefinition, FeatureManager.Callback {
    @Override
    public final void define(Storefront.ImageQuery imageBuilder) {
        imageBuilder.startField("url");
        Storefront.ImageQuery.UrlArguments imageTransformBuilder = imageBuilder.new UrlArguments(imageBuilder.builder);
        Storefront.ImageTransformInput imageSizeArgs = new Storefront.ImageTransformInput();
        imageSizeArgs.setMaxWidth(500);
        imageSizeArgs.setScale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        Arguments.end(imageTransformBuilder);
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            ProcessingManager processingManager = ProcessingManager.INSTANCE;
            if (CrashGuard.isBlocked(ProcessingManager.class)) {
                return;
            }
            try {
                try {
                    // The task is only handed to the executor here; it runs on whatever thread the
                    // executor supplies.
                    SdkConfig.getExecutor().execute(new ProcessingTask());
                } catch (Exception unused) {
                    // Scheduling failures are ignored.
                    Utility utility = Utility.INSTANCE;
                    SdkConfig sdkConfig = SdkConfig.INSTANCE;
                }
            } catch (Throwable throwable) {
                // Exceptions from constructing or scheduling the task are dropped by the inner
                // catch, so only Errors reach CrashGuard here.
                CrashGuard.handleThrowable(ProcessingManager.class, throwable);
            }
        }
    }
}
