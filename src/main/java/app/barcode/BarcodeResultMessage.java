/*
 * Protobuf lite message for one barcode result: two strings, a format code and a validity flag. A
 * shared default instance is registered when the class loads. dynamicMethod serves the runtime and
 * passes ImageFormatValidator in the message info. getFormatKind turns the stored code into a kind
 * from 1 to 4. BarcodeScanMessage.getResult falls back to this default instance when its result is
 * unset.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BarcodeResultMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final BarcodeResultMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int formatCode_;
    private boolean isValid_;
    /**
     * Starts at 2; dynamicMethod later overwrites it with 0 or 1, and ordinal 0 reports whichever
     * value is current.
     */
    private byte memoizedIsInitialized = 2;
    private String rawText_;
    private String text_;

    static {
        BarcodeResultMessage barcodeResultMessage = new BarcodeResultMessage();
        DEFAULT_INSTANCE = barcodeResultMessage;
        registerDefaultInstance(BarcodeResultMessage.class, barcodeResultMessage);
    }

    public BarcodeResultMessage() {
        String str = "";
        rawText_ = str;
        text_ = str;
    }

    public static BarcodeResultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance; BarcodeScanMessage.getResult calls this form.
     */
    public static BarcodeResultMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Reads rawText_; getLabel below reads text_.
     */
    public final String getText() {
        return this.rawText_;
    }

    public final String getLabel() {
        return this.text_;
    }

    // Maps the stored code 0..3 to the kind 1..4; unknown codes give 1.
    public final int getFormatKind() {
        int kind;
        int i = this.formatCode_;
        if (i == 0) {
            kind = 1;
        } else if (i == 1) {
            kind = 2;
        } else if (i == 2) {
            kind = 3;
        } else if (i != 3) {
            // Codes outside 0..3 land here. For example 7 gives 0, which the return below turns
            // into 1, so callers never see 0.
            kind = 0;
        } else {
            kind = 4;
        }
        return kind != 0 ? kind : 1;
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
                            // A null argument stores 0 and any non-null argument stores 1; nothing
                            // else is read from it.
                            byte b = (byte) 1;
                            if (message == null) {
                                b = (byte) 0;
                            }
                            this.memoizedIsInitialized = b;
                            return null;
                        }
                        message = DEFAULT_INSTANCE;
                    } else {
                        return new BarcodeResultMessageBuilder();
                    }
                } else {
                    return new BarcodeResultMessage();
                }
            } else {
                // The verifier in this array accepts exactly the codes 0..3 that getFormatKind
                // maps.
                Object[] objArr = new Object[]{"", "", "", ImageFormatValidator.INSTANCE, "", ""};
                BarcodeResultMessage instance = DEFAULT_INSTANCE;
                String str = "";
                return newMessageInfo(instance, str, objArr);
            }
        } else {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        return message;
    }
}
