package app.account;

import android.util.JsonReader;

import container.ContainerExtractor;
import encoding.DataEncoder;
import extractor.Extractor;
import extractor.ExtractorsFactory;
import java.io.IOException;
import java.util.List;
import model.ThreadInfo;
import reports.ReportJsonTransform;
import subtitles.SubtitleParser;

public final class StoryAudioBehaviourAdapter implements ReportJsonTransform.ObjectParser, ExtractorsFactory {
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

    /**
     * Maps behaviour names to 1 to 3 by exact, case-sensitive match. null throws
     * NullPointerException and unknown names throw IllegalArgumentException.
     */
    public static int valueOf(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES")) {
            return 1;
        }
        if (str.equals("APPLY_CHANGE_FOR_SINGLE_STORY")) {
            return 2;
        }
        if (str.equals("APPLY_CHANGE_FOR_PRESENTED_STORIES")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.calbedex.android_sdk.shared.StoryAudioBehaviour.".concat(str));
    }

    @Override
    public final Extractor[] createExtractors() {
        // Each call returns a new array holding one fresh extractor, built with 16 and the default
        // subtitle parser factory.
        return new Extractor[]{new ContainerExtractor(16, SubtitleParser.Factory.DEFAULT)};
    }
}
