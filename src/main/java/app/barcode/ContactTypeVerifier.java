/*
 * Enum range check that DetailMessage's schema hands to the protobuf runtime. Callers use the
 * single shared INSTANCE.
 */
package app.barcode;

import com.google.protobuf.Internal;

public final class ContactTypeVerifier implements Internal.EnumVerifier {

    public static final ContactTypeVerifier INSTANCE = new ContactTypeVerifier();

    public ContactTypeVerifier() {
    }

    // Accepts the raw values 0, 1 and 2.
    @Override
    public final boolean isInRange(int i) {
        int i2;
        // Each accepted value first maps to a nonzero code (0 to 1, 1 to 2, 2 to 3) and anything
        // else maps to 0. For example, 5 gives 0 and the method returns false.
        switch (i) {
            case 0:
                i2 = 1;
                break;
            case 1:
                i2 = 2;
                break;
            default:
                if (i == 2) {
                    i2 = 3;
                    break;
                }
                i2 = 0;
                break;
        }
        return i2 != 0;
    }
}
