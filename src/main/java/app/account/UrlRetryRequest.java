package app.account;

import app.graph.GraphSchema;

import features.FeatureManager;
import features.Utility;
import graphql.ConnectionBuilder;
import processing.ProcessingManager;
import processing.ProcessingTask;
import safety.CrashGuard;
import sdk.SdkConfig;

public final class UrlRetryRequest implements GraphSchema.ImageQueryDefinition, FeatureManager.Callback {
    @Override
    public final void define(GraphSchema.ImageBuilder imageBuilder) {
        // Requests the url with width capped at 500 and scale 3.
        imageBuilder.startField("url");
        GraphSchema.ImageBuilder.ImageTransformBuilder imageTransformBuilder = imageBuilder.new ImageTransformBuilder(imageBuilder.builder);
        GraphSchema.ImageSizeArgs imageSizeArgs = new GraphSchema.ImageSizeArgs();
        imageSizeArgs.maxWidth(500);
        imageSizeArgs.scale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        ConnectionBuilder.end(imageTransformBuilder);
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            ProcessingManager processingManager = ProcessingManager.INSTANCE;
            // When the crash guard has blocked the manager, the task is never scheduled.
            if (CrashGuard.isBlocked(ProcessingManager.class)) {
                return;
            }
            try {
                // The inner catch swallows Exceptions from scheduling. Only other throwables reach
                // the crash guard.
                try {
                    SdkConfig.getExecutor().execute(new ProcessingTask());
                } catch (Exception unused) {
                    // Scheduling failures are ignored.
                    Utility utility = Utility.INSTANCE;
                    SdkConfig sdkConfig = SdkConfig.INSTANCE;
                }
            } catch (Throwable throwable) {
                CrashGuard.handleThrowable(ProcessingManager.class, throwable);
            }
        }
    }
}
