package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t3_2;

public final class SettingsMessage extends b2_2 implements j3_2 {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int bitField;
    private byte memoizedIsInitialized = 2;
    private String url = "";
    private String title = "";

    static {
        SettingsMessage urlBookmark = new SettingsMessage();
        DEFAULT_INSTANCE = urlBookmark;
        b2_2.o(SettingsMessage.class, urlBookmark);
    }

    public SettingsMessage() {
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SettingsMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getTitleText() {
        return this.title;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object t(int i, b2_2 obj) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", ""};
                SettingsMessage defaultInstance = DEFAULT_INSTANCE;
                return new t3_2(defaultInstance,
                        "", objArr);
            case 3:
                return new SettingsMessage();
            case 4:
                return new LinkInfoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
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
}
