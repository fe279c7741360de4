package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// One entry of a barcode list (BarcodeListMessage entries).
// No field of it is read here: its content is kept as it was received.
public final class BarcodeItem extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final BarcodeItem DEFAULT_INSTANCE;

    static {
        BarcodeItem defaultInstance = new BarcodeItem();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(BarcodeItem.class, defaultInstance);
    }

    public static BarcodeItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", new Object[0]);
            case 3:
                return new BarcodeItem();
            case 4:
                return new ContentInfoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
