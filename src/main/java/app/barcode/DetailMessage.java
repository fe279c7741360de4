/*
 * A lite protobuf message with a title, a phone, an email and an enum-valued kind. getKindValue
 * turns the stored kind into a code counting from 1. dynamicMethod gives the runtime the schema,
 * new instances, ContactInfoBuilder builders and the default instance. The schema passes
 * ContactTypeVerifier, so parsed kind values are checked against the range 0 to 2. The message
 * keeps no cached initialization state: case 0 always reports 1.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetailMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final DetailMessage DEFAULT_INSTANCE;
    private int bitField;
    /**
     * Raw enum number as stored. Read it through getKindValue, which never returns 0.
     */
    private int kind;
    private String title = "";
    private String phone = "";
    private String email = "";

    static {
        DetailMessage defaultInstance = new DetailMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(DetailMessage.class, defaultInstance);
    }

    public DetailMessage() {
    }

    public static DetailMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DetailMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getPhone() {
        return this.phone;
    }

    // Maps the raw kind 0, 1, 2 to 1, 2, 3; unknown values fall back to 1.
    public final int getKindValue() {
        int i = this.kind;
        // A kind of 0 skips this block and reaches the return 1 below.
        if (i != 0) {
            int i2 = 2;
            if (i != 1) {
                if (i == 2) {
                    i2 = 3;
                } else {
                    i2 = 0;
                }
            }
            // i2 is 0 only for a raw kind outside 0 to 2. For example, kind 7 arrives here with i2
            // at 0 and returns 1 below, while kind 2 returns 3.
            if (i2 != 0) {
                return i2;
            }
        }
        return 1;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                // Constant 1: initialization always reports true, and the default branch stores
                // nothing.
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = {"", "", ContactTypeVerifier.INSTANCE, "", "", ""};
                DetailMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance,
                        "", objArr);
            case 3:
                return new DetailMessage();
            case 4:
                return new ContactInfoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
