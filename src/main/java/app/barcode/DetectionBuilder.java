/*
 * Builder for ReadingOptions, seeded with that type's default instance; unlike the other builders
 * here, it declares its generic types.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DetectionBuilder extends GeneratedMessageLite.Builder<ReadingOptions, DetectionBuilder> implements MessageLiteOrBuilder {
    public DetectionBuilder() {
        super(ReadingOptions.getDefaultInstance());
    }
}
