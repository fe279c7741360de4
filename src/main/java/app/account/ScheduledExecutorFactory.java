package app.account;

import app.graph.GraphSchema;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;
import graphql.ConnectionBuilder;
import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledExecutorFactory implements GraphSchema.ImageQueryDefinition, ComponentFactory {
    public ScheduledExecutorFactory() {
    }

    @Override
    public final Object create(ComponentContainer container) {
        // The container is ignored. The instance comes from the registrar's field, cast to
        // ScheduledExecutorService.
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }

    @Override
    public final void define(GraphSchema.ImageBuilder imageBuilder) {
        imageBuilder.startField("url");
        GraphSchema.ImageBuilder.ImageTransformBuilder imageTransformBuilder = imageBuilder.new ImageTransformBuilder(imageBuilder.builder);
        GraphSchema.ImageSizeArgs imageSizeArgs = new GraphSchema.ImageSizeArgs();
        // Requests the url with width capped at 500 and scale 3.
        imageSizeArgs.maxWidth(500);
        imageSizeArgs.scale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        ConnectionBuilder.end(imageTransformBuilder);
    }
}
