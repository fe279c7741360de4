package app.barcode;

// The type of value a scanned barcode holds (BarcodeScanMessage kind): numbers 0..13 map to the
// kinds 1..14; any other number maps to 0, which marks it as unknown.
public final class SourceKind {
    private SourceKind() {
    }

    public static int forNumber(int number) {
        return number >= 0 && number <= 13 ? number + 1 : 0;
    }
}
