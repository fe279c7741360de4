/*
 * Builder for SettingsMessage. It is seeded with SettingsMessage's default instance, and
 * SettingsMessage.dynamicMethod creates it for the runtime.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class LinkInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LinkInfoBuilder() {
        super(SettingsMessage.getDefaultInstance());
    }
}
