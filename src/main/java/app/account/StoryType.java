/*
 * Converts story type ordinals to and from names. It also writes a Storefront image url selection
 * with maxWidth 500 and scale 3.
 */
package app.account;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.Arguments;

// Helpers for the story type as an ordinal: 1 = DEFAULT, 2 = AD, 3 = CUSTOM_AD.
public final class StoryType implements Storefront.ImageQueryDefinition {
    /**
     * Throws a NullPointerException through throw null for any value outside 1 to 3.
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
     * Non-throwing version of name: out-of-range values return the string "null".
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
     * Inverse of name. For example, "AD" returns 2, while "ad" throws IllegalArgumentException
     * because matching is case-sensitive.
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
    public final void define(Storefront.ImageQuery imageBuilder) {
        // MediaImageSchemaWriter uses this definition for the MediaImage fragment's image.
        // Arguments.end closes the transform argument list.
        imageBuilder.startField("url");
        Storefront.ImageQuery.UrlArguments imageTransformBuilder = imageBuilder.new UrlArguments(imageBuilder.builder);
        Storefront.ImageTransformInput imageSizeArgs = new Storefront.ImageTransformInput();
        imageSizeArgs.setMaxWidth(500);
        imageSizeArgs.setScale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        Arguments.end(imageTransformBuilder);
    }
}
