/*
 * Builder for ExtraMessage. It is seeded with ExtraMessage's default instance so the base builder
 * knows which message type it produces.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ScanSettingsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ScanSettingsBuilder() {
        super(ExtraMessage.getDefaultInstance());
    }
}
