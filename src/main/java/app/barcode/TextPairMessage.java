/*
 * Protobuf lite message holding two strings, both empty on a new message, with a shared default
 * instance registered when the class loads. dynamicMethod serves the runtime hooks and memoizes
 * the initialized flag. BarcodeScanMessage.getOptions returns this default instance, through
 * defaultInstance, when its options field is unset.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextPairMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextPairMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String firstText;
    private String secondText;
    /**
     * Starts at 2; dynamicMethod replaces it with 1 for a non-null argument or 0 for null, and
     * ordinal 0 reports the current value.
     */
    private byte memoizedIsInitialized = 2;

    static {
        TextPairMessage textPairMessage = new TextPairMessage();
        DEFAULT_INSTANCE = textPairMessage;
        registerDefaultInstance(TextPairMessage.class, textPairMessage);
    }

    public TextPairMessage() {
        String str = "";
        firstText = str;
        secondText = str;
    }

    public static TextPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance.
     */
    public static TextPairMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getFirstText() {
        return this.firstText;
    }

    public final String getSecondText() {
        return this.secondText;
    }

    // Runtime hook: the index selects the initialized flag, message info, a new message,
    // a new builder or the default instance; any other index stores the initialized flag.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object message, Object unused) {
        int i2 = method.ordinal();
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            byte b = (byte) 1;
                            if (message == null) {
                                b = (byte) 0;
                            }
                            this.memoizedIsInitialized = b;
                            return null;
                        }
                        // Ordinal 5 falls through to the final return, with the default instance
                        // in place of the argument.
                        message = DEFAULT_INSTANCE;
                    } else {
                        return new TextPairMessageBuilder();
                    }
                } else {
                    return new TextPairMessage();
                }
            } else {
                // This message info holds only strings, with no verifier or element class.
                Object[] objArr = new Object[]{"", "", ""};
                TextPairMessage instance = DEFAULT_INSTANCE;
                String str = "";
                return newMessageInfo(instance, str, objArr);
            }
        } else {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        return message;
    }
}
