package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t3_2;

public final class TextPairMessage extends b2_2 implements j3_2 {
    private static final TextPairMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String firstText;
    private String secondText;
    private byte memoizedIsInitialized = 2;

    static {
        TextPairMessage textPairMessage = new TextPairMessage();
        DEFAULT_INSTANCE = textPairMessage;
        b2_2.o(TextPairMessage.class, textPairMessage);
    }

    public TextPairMessage() {
        String str = "";
        firstText = str;
        secondText = str;
    }

    public static TextPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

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
    public final Object t(int i, b2_2 message) {
        int i2 = i - 1;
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
                        message = DEFAULT_INSTANCE;
                    } else {
                        return new TextPairMessageBuilder();
                    }
                } else {
                    return new TextPairMessage();
                }
            } else {
                Object[] objArr = new Object[]{"", "", ""};
                TextPairMessage instance = DEFAULT_INSTANCE;
                String str = "";
                return new t3_2(instance, str, objArr);
            }
        } else {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        return message;
    }
}
