/*
 * A lite protobuf message with five string fields and two optional OptionsMessage payloads. The
 * string getters return the stored text, which is empty until set. The payload getters substitute
 * OptionsMessage's default instance, so callers never see null. dynamicMethod gives the runtime
 * the schema, new instances, a SettingsBuilder as builder and the shared default instance.
 * Initialization is always reported as true, and nothing is cached for it.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MetadataMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final MetadataMessage DEFAULT_INSTANCE;
    private int bitField;
    /**
     * Null until set; read both payload fields through their getters rather than directly.
     */
    private OptionsMessage firstPayload;
    private String name = "";
    private String label = "";
    private String description = "";
    private String code = "";
    private OptionsMessage secondPayload;
    private String hint = "";

    static {
        MetadataMessage defaultInstance = new MetadataMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(MetadataMessage.class, defaultInstance);
    }

    public MetadataMessage() {
    }

    public static MetadataMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MetadataMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getCode() {
        return code;
    }

    public final String getHint() {
        return hint;
    }

    public final String getName() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDescription() {
        return description;
    }

    public final OptionsMessage getFirstPayload() {
        // A null field means unset and maps to OptionsMessage's default instance. getSecondPayload
        // below follows the same rule.
        OptionsMessage optionsMessage = firstPayload;
        return optionsMessage == null ? OptionsMessage.getDefaultInstance() : optionsMessage;
    }

    public final OptionsMessage getSecondPayload() {
        OptionsMessage optionsMessage = secondPayload;
        return optionsMessage == null ? OptionsMessage.getDefaultInstance() : optionsMessage;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                // Constant 1, because this message keeps no memoized initialization byte.
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = {"", "", "", "", "", "", "", ""};
                MetadataMessage metadataMessage = DEFAULT_INSTANCE;
                return newMessageInfo(metadataMessage,
                        "",
                        objArr);
            case 3:
                return new MetadataMessage();
            case 4:
                return new SettingsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            // Other ordinals return null and change no state, since nothing is cached.
            default:
                return null;
        }
    }
}
