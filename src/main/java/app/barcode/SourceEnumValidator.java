/*
 * Verifier that accepts a code when SourceKind.forNumber maps it to nonzero, the same test
 * BarcodeScanMessage.getSourceKind uses.
 */
package app.barcode;

import com.google.protobuf.Internal;

public final class SourceEnumValidator implements Internal.EnumVerifier {
    public static final SourceEnumValidator INSTANCE = new SourceEnumValidator();

    @Override
    public final boolean isInRange(int i) {
        return SourceKind.forNumber(i) != 0;
    }
}
