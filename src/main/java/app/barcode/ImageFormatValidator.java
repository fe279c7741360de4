/*
 * Verifier for format codes that repeats the code-to-kind mapping of
 * BarcodeResultMessage.getFormatKind; that message lists it in its message info.
 */
package app.barcode;

import com.google.protobuf.Internal;

public final class ImageFormatValidator implements Internal.EnumVerifier {
    public static final ImageFormatValidator INSTANCE = new ImageFormatValidator();

    // Accepts the codes 0..3, which map to the kinds 1..4.
    @Override
    public final boolean isInRange(int i) {
        int i2 = 1;
        if (i != 0) {
            i2 = 2;
            if (i != 1) {
                if (i == 2) {
                    i2 = 3;
                } else if (i != 3) {
                    i2 = 0;
                } else {
                    i2 = 4;
                }
            }
        }
        // For example, 2 sets i2 to 3 and passes, while 5 or -1 leaves i2 at 0 and fails.
        return i2 != 0;
    }
}
