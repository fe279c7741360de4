package app.account;

import app.graph.GraphSchema;

import graphql.ConnectionBuilder;

// Helpers for the story type as an ordinal: 1 = DEFAULT, 2 = AD, 3 = CUSTOM_AD.
public final class StoryType implements GraphSchema.ImageQueryDefinition {
    /**
     * Valid values are 1 to 3. Others throw NullPointerException via throw null.
     */
    public static String name(int value) {
        if (value == 1) {
            return "DEFAULT";
        }
        if (value == 2) {
            return "AD";
        }
        if (value != 3) {
            throw null;
        }
        return "CUSTOM_AD";
    }

    /**
     * Same mapping as name(), but unknown values return "null" rather than throwing.
     */
    public static String describe(int value) {
        if (value == 1) {
            return "DEFAULT";
        }
        if (value == 2) {
            return "AD";
        }
        if (value == 3) {
            return "CUSTOM_AD";
        }
        return "null";
    }

    /**
     * Exact, case-sensitive match. null throws NullPointerException and unknown names throw
     * IllegalArgumentException.
     */
    public static int valueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("DEFAULT")) {
            return 1;
        }
        if (name.equals("AD")) {
            return 2;
        }
        if (!name.equals("CUSTOM_AD")) {
            throw new IllegalArgumentException("No enum constant com.calbedex.android_sdk.shared.StoryType.".concat(name));
        }
        return 3;
    }

    @Override
    public final void define(GraphSchema.ImageBuilder imageBuilder) {
        imageBuilder.startField("url");
        GraphSchema.ImageBuilder.ImageTransformBuilder imageTransformBuilder = imageBuilder.new ImageTransformBuilder(imageBuilder.builder);
        GraphSchema.ImageSizeArgs imageSizeArgs = new GraphSchema.ImageSizeArgs();
        imageSizeArgs.maxWidth(500);
        imageSizeArgs.scale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        ConnectionBuilder.end(imageTransformBuilder);
    }
}
