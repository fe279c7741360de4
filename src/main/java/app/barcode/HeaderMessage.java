/*
 * A lite protobuf message with a latitude and a longitude as doubles, both 0.0 until set.
 * dynamicMethod gives the runtime the schema, new instances, LatLngBuilder builders and the
 * default instance registered in the static block. It caches the initialization result in
 * memoizedIsInitialized.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class HeaderMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final HeaderMessage DEFAULT_INSTANCE;
    /**
     * 2 means no result has been stored yet. The default branch of dynamicMethod only ever writes
     * 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private double latitude;
    private double longitude;
    private int bitField;

    static {
        HeaderMessage defaultInstance = new HeaderMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(HeaderMessage.class, defaultInstance);
    }

    public HeaderMessage() {
    }

    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static HeaderMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", ""};
                HeaderMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance,
                        "", objArr);
            case 3:
                return new HeaderMessage();
            case 4:
                return new LatLngBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            // Any other ordinal stores 1 if obj is non-null and 0 if it is null, then returns
            // null.
            default:
                int i;
                if (obj == null) {
                    i = 0;
                } else {
                    i = 1;
                }
                this.memoizedIsInitialized = (byte) i;
                return null;
        }
    }
}
