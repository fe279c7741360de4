/*
 * Delegates JSON parsing to ReportJsonTransform.parseFrame. It also maps overlay position ordinals
 * 1 to 3 to strings.
 */
package app.account;

import android.util.JsonReader;

import reports.ReportJsonTransform;

public final class OverlayPositionAdapter implements ReportJsonTransform.ObjectParser {
    @Override
    public final Object parse(JsonReader jsonReader) {
        return ReportJsonTransform.parseFrame(jsonReader);
    }

    /**
     * Lowercase form; any value outside 1 to 3 throws a NullPointerException.
     */
    public static String positionName(int value) {
        if (value == 1) {
            return "undefined";
        }
        if (value == 2) {
            return "inline";
        }
        if (value == 3) {
            return "outside_right";
        }
        throw null;
    }

    /**
     * Never throws: an out-of-range value such as 0 returns the string "null".
     */
    public static String describePosition(int value) {
        if (value == 1) {
            return "UNDEFINED";
        }
        if (value == 2) {
            return "INLINE";
        }
        if (value == 3) {
            return "OUTSIDE_RIGHT";
        }
        return "null";
    }
}
