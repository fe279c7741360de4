/*
 * A lite protobuf message with a raw value, a display value, a title, an optional location and
 * four repeated fields. The getters read these fields. The protobuf runtime calls dynamicMethod to
 * get the schema, new instances, BarcodeInfoBuilder builders and the shared default instance. The
 * static block creates and registers that default instance before any getter can hand it out.
 * memoizedIsInitialized caches the result of the initialization check between calls.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConfigMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private PersonNameMessage location;
    private Internal.ProtobufList names;
    private Internal.ProtobufList tags;
    private String title;
    private Internal.ProtobufList phones;
    /**
     * Starts at 2, a value the default branch of dynamicMethod never writes, so it means no
     * initialization result has been stored yet. Case 0 returns this byte unchanged.
     */
    private byte memoizedIsInitialized = 2;
    private String rawValue = "";
    private String displayValue = "";
    private int bitField;
    private Internal.ProtobufList emails;

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering lets the runtime find this default instance by class. Because it runs in the
        // static initializer, getDefaultInstance cannot return null.
        registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    public ConfigMessage() {
        // All four list fields start out pointing at this one empty list object until something
        // replaces them.
        Internal.ProtobufList emptyList = emptyProtobufList();
        this.tags = emptyList;
        this.names = emptyList;
        this.phones = emptyList;
        this.emails = emptyList;
        this.title = "";
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final Internal.ProtobufList getNames() {
        return this.names;
    }

    public final Internal.ProtobufList getPhones() {
        return this.phones;
    }

    public final Internal.ProtobufList getEmails() {
        return this.emails;
    }

    public final PersonNameMessage getLocation() {
        // Never returns null: an unset location gives PersonNameMessage's default instance.
        PersonNameMessage ubCodeInfo = this.location;
        return ubCodeInfo == null ? PersonNameMessage.getDefaultInstance() : ubCodeInfo;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    public final Internal.ProtobufList getTags() {
        return this.tags;
    }

    public final String getDisplayValue() {
        return this.displayValue;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                // The class entries in the schema array name the message types of message-typed
                // fields, which the runtime needs in order to create and parse them.
                Object[] objArr = {"", "", "", "", "", PhoneMessage.class, "", DetailMessage.class, "", "", AddressMessage.class, ""};
                ConfigMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance,
                        "", objArr);
            case 3:
                return new ConfigMessage();
            case 4:
                return new BarcodeInfoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Reached for any ordinal other than 0, 2, 3, 4 and 5. It stores 0 when obj is
                // null and 1 otherwise, so a non-null obj leaves memoizedIsInitialized at 1, and
                // then returns null.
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
