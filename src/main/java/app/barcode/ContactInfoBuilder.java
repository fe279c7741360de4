/*
 * Builder for DetailMessage. It is seeded with DetailMessage's default instance, and
 * DetailMessage.dynamicMethod creates it for the runtime.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ContactInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ContactInfoBuilder() {
        super(DetailMessage.getDefaultInstance());
    }
}
