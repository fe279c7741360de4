package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.z3_2;

import java.io.IOException;

public final class ReadingOptions extends b2_2<ReadingOptions, DetectionBuilder> implements j3_2 {
    private static final ReadingOptions DEFAULT_INSTANCE;
    private int bitField;
    private i2_2 items = s3_2.C;
    private byte memoizedIsInitialized = 2;
    private e1_2 payload = e1_2.b;
    private int size;
    private String title = "";

    static {
        ReadingOptions barcodeScanOptions = new ReadingOptions();
        DEFAULT_INSTANCE = barcodeScanOptions;
        b2_2.o(ReadingOptions.class, barcodeScanOptions);
    }

    public ReadingOptions() {
    }

    public static ReadingOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ReadingOptions parseFrom(byte[] data, n1_2 registry) throws l2_2 {
        ReadingOptions defaultInstance = DEFAULT_INSTANCE;
        int length = data.length;
        b2_2 message = (b2_2) defaultInstance.t(4, null);
        try {
            z3_2 schemaFor = r3_2.c.b(message.getClass());
            schemaFor.d(message, data, 0, length, new u0_2(registry));
            schemaFor.a(message);
            if (b2_2.q(message, true)) {
                return (ReadingOptions) message;
            }
            throw new l2_2(new k4_2().getMessage());
        } catch (l2_2 e) {
            throw e;
        } catch (k4_2 e) {
            throw new l2_2(e.getMessage());
        } catch (IOException e) {
            if (e.getCause() instanceof l2_2) {
                throw (l2_2) e.getCause();
            }
            throw new l2_2(e);
        } catch (IndexOutOfBoundsException e) {
            throw l2_2.d();
        }
    }

    public final i2_2 getItems() {
        return this.items;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object t(int i, b2_2 obj) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", BarcodeScanMessage.class, "", StatusValidator.INSTANCE, "", ""};
                ReadingOptions barcodeScanOptions = DEFAULT_INSTANCE;
                return new t3_2(barcodeScanOptions,
                        "",
                        objArr);
            case 3:
                return new ReadingOptions();
            case 4:
                return new DetectionBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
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
