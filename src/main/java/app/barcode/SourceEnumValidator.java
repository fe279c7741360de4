package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e2_2;

public final class SourceEnumValidator implements e2_2 {
    public static final SourceEnumValidator INSTANCE = new SourceEnumValidator();

    @Override
    public final boolean zza(int i) {
        return SourceKind.forNumber(i) != 0;
    }
}
