/*
 * Serves three callback roles: it parses one JSON object into a BinaryImage, passes a
 * ContainerEntry through as a function, and ends a task chain with a null result. parse reads
 * fields by key in any order. It copies baseAddress and size as longs, name as a non-null string
 * and uuid as base64-decoded text, and skips every other key.
 */
package app.account;

import android.util.Base64;
import android.util.JsonReader;

import container.ContainerEntry;
import encoding.DataEncoder;
import functions.Function;
import java.io.IOException;
import model.BinaryImage;
import model.Report;
import reports.ReportJsonTransform;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.Tasks;

public final class BinaryImageAdapter implements ReportJsonTransform.ObjectParser, SuccessContinuation, Function {

    @Override
    public final Object apply(Object obj) {
        // Only casts the value, so a value of any other type throws ClassCastException.
        return (ContainerEntry) obj;
    }

    @Override
    public final Task then(Object obj) {
        // The fetch response is not used. The returned task always succeeds with
        // null.
        return Tasks.forResult(null);
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = ReportJsonTransform.encoder;
        BinaryImage.Builder builder = new BinaryImage.Builder();
        // beginObject and endObject bracket the loop. The reader must sit at the start of an
        // object, and it is left just past that object's end.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            switch (nextName) {
                case "baseAddress":
                    builder.baseAddress = jsonReader.nextLong();
                    break;
                case "name":
                    String nextString = jsonReader.nextString();
                    if (nextString == null) {
                        throw new NullPointerException("Null name");
                    }
                    builder.name = nextString;
                    break;
                case "size":
                    builder.size = jsonReader.nextLong();
                    break;
                case "uuid":
                    // uuid arrives base64-encoded, and the decoded bytes become a string in
                    // Report.CHARSET.
                    builder.uuid = new String(Base64.decode(jsonReader.nextString(), 2), Report.CHARSET);
                    break;
                default:
                    // Unknown keys are skipped whole, including any nested arrays or objects, so
                    // the loop stays aligned on the next name.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }
}
