/*
 * Verifier that accepts a code when FormatKind.forNumber maps it to nonzero; BarcodeScanMessage
 * passes it in its message info.
 */
package app.barcode;

import com.google.protobuf.Internal;

public final class FormatEnumValidator implements Internal.EnumVerifier {
    public static final FormatEnumValidator INSTANCE = new FormatEnumValidator();

    @Override
    public final boolean isInRange(int i) {
        return FormatKind.forNumber(i) != 0;
    }
}
