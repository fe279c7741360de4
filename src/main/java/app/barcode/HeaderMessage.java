package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t3_2;

public final class HeaderMessage extends b2_2 implements j3_2 {
    private static final HeaderMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized = 2;
    private double latitude;
    private double longitude;
    private int bitField;

    static {
        HeaderMessage defaultInstance = new HeaderMessage();
        DEFAULT_INSTANCE = defaultInstance;
        b2_2.o(HeaderMessage.class, defaultInstance);
    }

    public HeaderMessage() {
    }

    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static HeaderMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object t(int i, b2_2 obj) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", ""};
                HeaderMessage defaultInstance = DEFAULT_INSTANCE;
                return new t3_2(defaultInstance,
                        "", objArr);
            case 3:
                return new HeaderMessage();
            case 4:
                return new LatLngBuilder();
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
