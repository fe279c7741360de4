package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// A phone entry of a scanned contact or phone barcode (ContactInfo phones, BarcodeScanMessage summary).
// No field of it is read here: its content is kept as it was received.
public final class PhoneMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final PhoneMessage DEFAULT_INSTANCE;

    static {
        PhoneMessage defaultInstance = new PhoneMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(PhoneMessage.class, defaultInstance);
    }

    public static PhoneMessage getDefaultInstance() {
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
                return new PhoneMessage();
            case 4:
                return new GeneratedMessageLite.Builder(DEFAULT_INSTANCE) {
                };
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
