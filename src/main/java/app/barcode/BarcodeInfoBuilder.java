/*
 * Builder for ConfigMessage. Its constructor gives the base builder ConfigMessage's shared default
 * instance, which sets the message type it builds.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class BarcodeInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public BarcodeInfoBuilder() {
        super(ConfigMessage.getDefaultInstance());
    }
}
