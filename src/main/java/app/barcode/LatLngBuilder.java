/*
 * Builder for HeaderMessage. It is seeded with HeaderMessage's default instance, and
 * HeaderMessage.dynamicMethod creates it for the runtime.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class LatLngBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LatLngBuilder() {
        super(HeaderMessage.getDefaultInstance());
    }
}
