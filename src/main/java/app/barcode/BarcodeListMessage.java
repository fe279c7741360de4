/*
 * Protobuf lite message holding a list of BarcodeItem entries and a name string. One default
 * instance is built and registered with the runtime when the class loads, and
 * BarcodeListMessageBuilder starts from it. The runtime reaches the message through dynamicMethod,
 * which supplies its message info, creates instances and builders, and always reports the message
 * as initialized.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BarcodeListMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Created once in the static block; getDefaultInstance and ordinal 5 of dynamicMethod both
     * return this same object.
     */
    private static final BarcodeListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private Internal.ProtobufList entries_;
    private String name_;

    static {
        BarcodeListMessage barcodeListMessage = new BarcodeListMessage();
        DEFAULT_INSTANCE = barcodeListMessage;
        registerDefaultInstance(BarcodeListMessage.class, barcodeListMessage);
    }

    public BarcodeListMessage() {
        String str = "";
        name_ = str;
        // Starts from the runtime's shared empty list, so a new message has zero entries.
        entries_ = emptyProtobufList();
    }

    public static BarcodeListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Runtime hook: the index selects the initialized flag, message info, a new message,
    // a new builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object message, Object unused) {
        int i2 = method.ordinal();
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            // Ordinals not handled above, such as 1, end here with null, because
                            // this message keeps no memoized initialized flag.
                            return null;
                        }
                        message = DEFAULT_INSTANCE;
                    } else {
                        return new BarcodeListMessageBuilder();
                    }
                } else {
                    return new BarcodeListMessage();
                }
            } else {
                Object[] objArr = new Object[]{"", "", "", BarcodeItem.class};
                BarcodeListMessage instance = DEFAULT_INSTANCE;
                String str = "";
                return newMessageInfo(instance, str, objArr);
            }
        } else {
            // Ordinal 0 always answers 1, meaning initialized, whatever the fields hold.
            return Byte.valueOf((byte) 1);
        }
        return message;
    }
}
