package app.account;

import app.graph.GraphSchema;
import app.reflect.ReflectionManager;

import features.FeatureManager;
import graphql.ConnectionBuilder;
import safety.CrashGuard;

public final class SessionInitListener implements GraphSchema.ImageQueryDefinition, FeatureManager.Callback {
    @Override
    public final void define(GraphSchema.ImageBuilder imageBuilder) {
        imageBuilder.startField("url");
        GraphSchema.ImageBuilder.ImageTransformBuilder imageTransformBuilder = imageBuilder.new ImageTransformBuilder(imageBuilder.builder);
        GraphSchema.ImageSizeArgs imageSizeArgs = new GraphSchema.ImageSizeArgs();
        // Width is capped at 150, with scale 3.
        imageSizeArgs.maxWidth(150);
        imageSizeArgs.scale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        ConnectionBuilder.end(imageTransformBuilder);
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            ReflectionManager reflectionManager = ReflectionManager.INSTANCE;
            if (CrashGuard.isBlocked(ReflectionManager.class)) {
                return;
            }
            try {
                // Enabled before starting. If start() throws, the flag stays set and the error
                // goes to the crash guard.
                ReflectionManager.enabled.set(true);
                ReflectionManager.start();
            } catch (Throwable throwable) {
                CrashGuard.handleThrowable(ReflectionManager.class, throwable);
            }
        }
    }
}
