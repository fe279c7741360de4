/*
 * Verifier that accepts only the codes 0, 1 and 2; 3 and every negative code fail.
 */
package app.barcode;

import com.google.protobuf.Internal;

public final class StatusValidator implements Internal.EnumVerifier {
    public static final StatusValidator INSTANCE = new StatusValidator();

    @Override
    public final boolean isInRange(int i) {
        return i == 0 || i == 1 || i == 2;
    }
}
