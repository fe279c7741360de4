/*
 * Builder for BarcodeScanMessage with two constructors, both starting from its shared default
 * instance; dynamicMethod uses the int form and ignores the argument.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class BarcodeScanMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public BarcodeScanMessageBuilder() {
        super(BarcodeScanMessage.getDefaultInstance());
    }

    public BarcodeScanMessageBuilder(int unused) {
        super(BarcodeScanMessage.getDefaultInstance());
    }
}
