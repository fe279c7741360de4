/*
 * Supplies a ScheduledExecutorService from the executors registrar as a component. It also writes
 * a Storefront image url selection with maxWidth 500 and scale 3.
 */
package app.account;

import com.shopify.buy3.Storefront;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;
import com.shopify.graphql.support.Arguments;
import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledExecutorFactory implements Storefront.ImageQueryDefinition, ComponentFactory {
    public ScheduledExecutorFactory() {
    }

    @Override
    public final Object create(ComponentContainer container) {
        // The cast throws ClassCastException when the stored value is of another type.
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }

    @Override
    public final void define(Storefront.ImageQuery imageBuilder) {
        // Identical to the 150-width image definitions apart from maxWidth 500. Arguments.end
        // closes the transform argument list.
        imageBuilder.startField("url");
        Storefront.ImageQuery.UrlArguments imageTransformBuilder = imageBuilder.new UrlArguments(imageBuilder.builder);
        Storefront.ImageTransformInput imageSizeArgs = new Storefront.ImageTransformInput();
        imageSizeArgs.setMaxWidth(500);
        imageSizeArgs.setScale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        Arguments.end(imageTransformBuilder);
    }
}
