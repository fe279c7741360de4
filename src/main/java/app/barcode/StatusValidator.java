package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e2_2;

public final class StatusValidator implements e2_2 {
    public static final StatusValidator INSTANCE = new StatusValidator();

    @Override
    public final boolean zza(int i) {
        return i == 0 || i == 1 || i == 2;
    }
}
