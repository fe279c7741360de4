/*
 * Builder for ItemMessage. Both constructors seed the base builder with ItemMessage's default
 * instance, and ItemMessage.dynamicMethod creates it through the int overload.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DimensionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public DimensionsBuilder() {
        super(ItemMessage.getDefaultInstance());
    }

    // The argument is not used.
    public DimensionsBuilder(int i) {
        super(ItemMessage.getDefaultInstance());
    }
}
