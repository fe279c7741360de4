/*
 * Parses story audio behaviour names into ordinals 1 to 3. As a Media3 extractors factory, it
 * supplies a single MP4 extractor.
 */
package app.account;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

public final class StoryAudioBehaviourAdapter implements ExtractorsFactory {
    /**
     * Exact, case-sensitive match. null throws NullPointerException and any unknown name throws
     * IllegalArgumentException.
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
        // A new array and extractor are built on every call, with subtitle parsing set to
        // unsupported.
        return new Extractor[]{new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 16)};
    }
}
