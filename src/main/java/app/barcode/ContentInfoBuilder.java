/*
 * Builder seeded with the shared BarcodeItem default instance, the element class named in
 * BarcodeListMessage's message info.
 */
package app.barcode;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ContentInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ContentInfoBuilder() {
        super(BarcodeItem.getDefaultInstance());
    }
}
