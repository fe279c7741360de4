package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e2_2;

public final class FormatEnumValidator implements e2_2 {
    public static final FormatEnumValidator INSTANCE = new FormatEnumValidator();

    @Override
    public final boolean zza(int i) {
        return FormatKind.forNumber(i) != 0;
    }
}
