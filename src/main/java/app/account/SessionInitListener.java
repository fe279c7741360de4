/*
 * Writes a Storefront image url selection with maxWidth 150 and scale 3. On feature activation it
 * enables ReflectionManager and starts it, unless CrashGuard blocks that class.
 */
package app.account;

import com.shopify.buy3.Storefront;
import app.reflect.ReflectionManager;

import features.FeatureManager;
import com.shopify.graphql.support.Arguments;
import safety.CrashGuard;

public final class SessionInitListener implements Storefront.ImageQueryDefinition, FeatureManager.Callback {
    @Override
    public final void define(Storefront.ImageQuery imageBuilder) {
        imageBuilder.startField("url");
        Storefront.ImageQuery.UrlArguments imageTransformBuilder = imageBuilder.new UrlArguments(imageBuilder.builder);
        Storefront.ImageTransformInput imageSizeArgs = new Storefront.ImageTransformInput();
        imageSizeArgs.setMaxWidth(150);
        imageSizeArgs.setScale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        Arguments.end(imageTransformBuilder);
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            ReflectionManager reflectionManager = ReflectionManager.INSTANCE;
            if (CrashGuard.isBlocked(ReflectionManager.class)) {
                return;
            }
            try {
                // The enabled flag is set before start, so it is already true while start runs.
                ReflectionManager.enabled.set(true);
                ReflectionManager.start();
            } catch (Throwable throwable) {
                // A throwable from set or start goes to CrashGuard, so the callback itself does
                // not throw it.
                CrashGuard.handleThrowable(ReflectionManager.class, throwable);
            }
        }
    }
}
