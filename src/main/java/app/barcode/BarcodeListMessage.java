package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t3_2;

public final class BarcodeListMessage extends b2_2 implements j3_2 {
    private static final BarcodeListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private i2_2 entries_;
    private String name_;

    static {
        BarcodeListMessage barcodeListMessage = new BarcodeListMessage();
        DEFAULT_INSTANCE = barcodeListMessage;
        b2_2.o(BarcodeListMessage.class, barcodeListMessage);
    }

    public BarcodeListMessage() {
        String str = "";
        name_ = str;
        entries_ = s3_2.C;
    }

    public static BarcodeListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Runtime hook: the index selects the initialized flag, message info, a new message,
    // a new builder or the default instance.
    @Override
    public final Object t(int i, b2_2 message) {
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            return null;
                        }
                        message = DEFAULT_INSTANCE;
                    } else {
                        return new BarcodeListMessageBuilder();
                    }
                } else {
                    return new BarcodeListMessage();
                }
            } else {
                Object[] objArr = new Object[]{"", "", "", BarcodeItem.class};
                BarcodeListMessage instance = DEFAULT_INSTANCE;
                String str = "";
                return new t3_2(instance, str, objArr);
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
        return message;
    }
}
