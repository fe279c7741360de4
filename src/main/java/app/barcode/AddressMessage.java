package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// A postal address entry of a scanned contact (ConfigMessage addresses).
// No field of it is read here: its content is kept as it was received.
public final class AddressMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final AddressMessage DEFAULT_INSTANCE;

    static {
        AddressMessage defaultInstance = new AddressMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(AddressMessage.class, defaultInstance);
    }

    public static AddressMessage getDefaultInstance() {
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
                return new AddressMessage();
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
