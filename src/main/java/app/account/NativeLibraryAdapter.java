/*
 * Parses one JSON object into a BuildIdMapping and converts a two-value direction ordinal to
 * strings. parse copies arch, libraryName and buildId and skips other keys. It rejects a null for
 * any of the three with a NullPointerException naming the field.
 */
package app.account;

import android.util.JsonReader;

import encoding.DataEncoder;
import java.io.IOException;
import model.BuildIdMapping;
import reports.ReportJsonTransform;

public final class NativeLibraryAdapter implements ReportJsonTransform.ObjectParser {
    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = ReportJsonTransform.encoder;
        BuildIdMapping.Builder builder = new BuildIdMapping.Builder();
        // The reader must be positioned at the start of an object, and it is left after the
        // matching end.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            // Keys may arrive in any order. A repeated key overwrites the earlier value, and a
            // missing key leaves that builder field unset.
            switch (nextName) {
                case "arch":
                    String arch = jsonReader.nextString();
                    if (arch == null) {
                        throw new NullPointerException("Null arch");
                    }
                    builder.arch = arch;
                    break;
                case "libraryName":
                    String libraryName = jsonReader.nextString();
                    if (libraryName == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    builder.libraryName = libraryName;
                    break;
                case "buildId":
                    String buildId = jsonReader.nextString();
                    if (buildId == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    builder.buildId = buildId;
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    /**
     * Lowercase form: 1 gives "in" and 2 gives "out". Any other value throws a
     * NullPointerException.
     */
    public static String directionName(int value) {
        if (value == 1) {
            return "in";
        }
        if (value == 2) {
            return "out";
        }
        throw null;
    }

    /**
     * Uppercase form that never throws; for example, 3 returns the string "null".
     */
    public static String describeDirection(int value) {
        if (value == 1) {
            return "IN";
        }
        if (value == 2) {
            return "OUT";
        }
        return "null";
    }
}
