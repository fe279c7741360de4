/*
 * Converts the ad creative type between its integer ordinal and its string forms. It also writes a
 * Storefront image selection that asks for a transformed image URL.
 */
package app.account;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.Arguments;

// Helpers for the ad creative type as an ordinal: 1 = DISPLAY, 2 = VIDEO.
public final class AdCreativeType implements Storefront.ImageQueryDefinition {
    /**
     * Returns the lowercase serialized form. Any value other than 1 or 2 throws a
     * NullPointerException through throw null.
     */
    public static String serializedName(int value) {
        if (value == 1) {
            return "display";
        }
        if (value != 2) {
            throw null;
        }
        return "video";
    }

    public static String name(int value) {
        if (value == 1) {
            return "DISPLAY";
        }
        if (value != 2) {
            throw null;
        }
        return "VIDEO";
    }

    /**
     * Unlike name, this never throws: an unknown value such as 0 returns the literal string
     * "null".
     */
    public static String describe(int value) {
        if (value == 1) {
            return "DISPLAY";
        }
        if (value == 2) {
            return "VIDEO";
        }
        return "null";
    }

    /**
     * Inverse of name. Matching is exact and case-sensitive, so "display" is rejected with
     * IllegalArgumentException and null with NullPointerException.
     */
    public static int valueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("DISPLAY")) {
            return 1;
        }
        if (!name.equals("VIDEO")) {
            throw new IllegalArgumentException("No enum constant com.calbedex.android_sdk.shared.AdCreativeType.".concat(name));
        }
        return 2;
    }

    @Override
    public final void define(Storefront.ImageQuery imageBuilder) {
        // Writes the url field with a transform argument of maxWidth 150 and scale 3.
        // Arguments.end then closes the argument list opened by UrlArguments.
        imageBuilder.startField("url");
        Storefront.ImageQuery.UrlArguments imageTransformBuilder = imageBuilder.new UrlArguments(imageBuilder.builder);
        Storefront.ImageTransformInput imageSizeArgs = new Storefront.ImageTransformInput();
        imageSizeArgs.setMaxWidth(150);
        imageSizeArgs.setScale(3);
        imageTransformBuilder.transform(imageSizeArgs);
        Arguments.end(imageTransformBuilder);
    }
}
