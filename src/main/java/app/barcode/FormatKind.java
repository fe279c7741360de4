package app.barcode;

// The format of a scanned barcode (BarcodeScanMessage format): numbers 0..14 map to the kinds
// 1..15 and 16 maps to 17; any other number maps to 0, which marks it as unknown.
public final class FormatKind {
    private FormatKind() {
    }

    public static int forNumber(int number) {
        if (number >= 0 && number <= 14) {
            return number + 1;
        }
        return number == 16 ? 17 : 0;
    }
}
