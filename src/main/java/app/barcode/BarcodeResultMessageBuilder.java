/*
 * Builder for BarcodeResultMessage, seeded with its shared default instance; dynamicMethod returns
 * a new one for ordinal 4.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class BarcodeResultMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public BarcodeResultMessageBuilder() {
        super(BarcodeResultMessage.getDefaultInstance());
    }
}
