package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.w1_2;

public final class DetectionBuilder extends w1_2<ReadingOptions, DetectionBuilder> implements j3_2 {
    public DetectionBuilder() {
        super(ReadingOptions.getDefaultInstance());
    }
}
