/*
 * A lite protobuf message, typed with DetectionBuilder as its builder, that holds a repeated items
 * list, a byte payload, a size and a title. parseFrom decodes bytes by passing the registered
 * default instance to GeneratedMessageLite.parseFrom, which uses dynamicMethod to create the
 * instance and read the schema. That schema names BarcodeScanMessage as a message type and
 * StatusValidator as an enum range check. The initialization result is cached in
 * memoizedIsInitialized.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;

public final class ReadingOptions extends GeneratedMessageLite<ReadingOptions, DetectionBuilder> implements MessageLiteOrBuilder {
    private static final ReadingOptions DEFAULT_INSTANCE;
    private int bitField;
    /**
     * Starts as the library's empty list. getItems returns this same object, not a copy.
     */
    private Internal.ProtobufList items = emptyProtobufList();
    /**
     * 2 means no cached result yet. The default branch of dynamicMethod only writes 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    /**
     * Empty bytes until set, never null.
     */
    private ByteString payload = ByteString.EMPTY;
    private int size;
    private String title = "";

    static {
        ReadingOptions barcodeScanOptions = new ReadingOptions();
        DEFAULT_INSTANCE = barcodeScanOptions;
        registerDefaultInstance(ReadingOptions.class, barcodeScanOptions);
    }

    public ReadingOptions() {
    }

    public static ReadingOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Throws InvalidProtocolBufferException when data cannot be decoded. The registry is used to
     * resolve any extensions found in the data.
     */
    public static ReadingOptions parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        ReadingOptions defaultInstance = DEFAULT_INSTANCE;
        return GeneratedMessageLite.parseFrom(defaultInstance, data, registry);
    }

    public final Internal.ProtobufList getItems() {
        return this.items;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                // The class and verifier entries give the runtime the message type of a message
                // field and the range check of an enum field.
                Object[] objArr = {"", "", BarcodeScanMessage.class, "", StatusValidator.INSTANCE, "", ""};
                ReadingOptions barcodeScanOptions = DEFAULT_INSTANCE;
                return newMessageInfo(barcodeScanOptions,
                        "",
                        objArr);
            case 3:
                return new ReadingOptions();
            case 4:
                return new DetectionBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            // Any other ordinal stores 1 for a non-null obj and 0 for null, then returns null.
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
