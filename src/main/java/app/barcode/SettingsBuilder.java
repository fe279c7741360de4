/*
 * Builder seeded with the shared MetadataMessage default instance; it defines no other methods.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class SettingsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SettingsBuilder() {
        super(MetadataMessage.getDefaultInstance());
    }
}
