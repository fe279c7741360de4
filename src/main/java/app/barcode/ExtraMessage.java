package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// The extra information of a scan (BarcodeScanMessage extraInfo).
// No field of it is read here: its content is kept as it was received.
public final class ExtraMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ExtraMessage DEFAULT_INSTANCE;

    static {
        ExtraMessage defaultInstance = new ExtraMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(ExtraMessage.class, defaultInstance);
    }

    public static ExtraMessage getDefaultInstance() {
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
                return new ExtraMessage();
            case 4:
                return new ScanSettingsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
