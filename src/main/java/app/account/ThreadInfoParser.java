package app.account;

import android.util.JsonReader;

import encoding.DataEncoder;
import java.io.IOException;
import java.util.List;
import model.ThreadInfo;
import reports.ReportJsonTransform;

/**
 * Reads one thread of a crash report from JSON: its importance, name and frames. Crash-reporting
 * library code that R8 had merged into StoryAudioBehaviourAdapter; it stands on that library's
 * report model, which the build does not have, and nothing in the app calls it.
 */
public final class ThreadInfoParser implements ReportJsonTransform.ObjectParser {
    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = ReportJsonTransform.encoder;
        ThreadInfo.Builder builder = new ThreadInfo.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            switch (nextName) {
                case "importance":
                    // nextInt throws if the token cannot be read as an int.
                    builder.importance = jsonReader.nextInt();
                    break;
                case "name":
                    String name = jsonReader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    builder.name = name;
                    break;
                case "frames":
                    List frames = ReportJsonTransform.parseArray(jsonReader, new OverlayPositionAdapter());
                    if (frames == null) {
                        throw new NullPointerException("Null frames");
                    }
                    builder.frames = frames;
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }
}
