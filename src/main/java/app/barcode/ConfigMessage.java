package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t3_2;

public final class ConfigMessage extends b2_2 implements j3_2 {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private l0_2 location;
    private i2_2 names;
    private i2_2 tags;
    private String title;
    private i2_2 phones;
    private byte memoizedIsInitialized = 2;
    private String rawValue = "";
    private String displayValue = "";
    private int bitField;
    private i2_2 emails;

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        b2_2.o(ConfigMessage.class, defaultInstance);
    }

    public ConfigMessage() {
        i2_2 emptyList = s3_2.C;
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

    public final i2_2 getNames() {
        return this.names;
    }

    public final i2_2 getPhones() {
        return this.phones;
    }

    public final i2_2 getEmails() {
        return this.emails;
    }

    public final l0_2 getLocation() {
        l0_2 ubCodeInfo = this.location;
        return ubCodeInfo == null ? l0_2.v() : ubCodeInfo;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    public final i2_2 getTags() {
        return this.tags;
    }

    public final String getDisplayValue() {
        return this.displayValue;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object t(int i, b2_2 obj) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", "", "", "", o0_2.class, "", DetailMessage.class, "", "", j0_2.class, ""};
                ConfigMessage defaultInstance = DEFAULT_INSTANCE;
                return new t3_2(defaultInstance,
                        "", objArr);
            case 3:
                return new ConfigMessage();
            case 4:
                return new BarcodeInfoBuilder();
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
