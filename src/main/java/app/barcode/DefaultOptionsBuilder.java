/*
 * Builder seeded with the shared OptionsMessage default instance; it defines no methods of its
 * own.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DefaultOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public DefaultOptionsBuilder() {
        super(OptionsMessage.getDefaultInstance());
    }
}
