/*
 * A lite protobuf message with an integer width and height. The static setters write values
 * straight into the given message and flag each field in bitField. newBuilder gets a
 * DimensionsBuilder through the runtime's createBuilder, which calls the builder case of
 * dynamicMethod. The static block registers the default instance that both paths start from.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ItemMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ItemMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized;
    private int height;
    private int bitField;
    private int width;

    static {
        ItemMessage defaultInstance = new ItemMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(ItemMessage.class, defaultInstance);
    }

    public static DimensionsBuilder newBuilder() {
        // The cast holds because the builder case of dynamicMethod returns a DimensionsBuilder.
        return (DimensionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public ItemMessage() {
        // 2 is a value the default branch never stores, so it marks the initialization state as
        // not yet known.
        this.memoizedIsInitialized = 2;
    }

    public static ItemMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setWidth(int i, ItemMessage message) {
        // Bit 1 marks width as set even when i is 0. After both setters have run, bitField is 3.
        message.bitField |= 1;
        message.width = i;
    }

    public static void setHeight(int i, ItemMessage message) {
        // Bit 2 marks height as set, separately from the width bit.
        message.bitField |= 2;
        message.height = i;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                // Autoboxed to Byte, the same type the other messages return here.
                return this.memoizedIsInitialized;
            case 2:
                Object[] objArr = {"", "", ""};
                ItemMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance,
                        "", objArr);
            case 3:
                return new ItemMessage();
            case 4:
                return new DimensionsBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            // Any other ordinal records 1 for a non-null obj and 0 for null, then returns null.
            default:
                int i2;
                if (obj == null) {
                    i2 = 0;
                } else {
                    i2 = 1;
                }
                this.memoizedIsInitialized = (byte) i2;
                return null;
        }
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
