package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.w1_2;

public final class DefaultOptionsBuilder extends w1_2 implements j3_2 {
    public DefaultOptionsBuilder() {
        super(OptionsMessage.getDefaultInstance());
    }
}
