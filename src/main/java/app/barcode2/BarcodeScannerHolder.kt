package app.barcode2

/**
 * The scanner is built once, on first access, and shared by every URI scan.
 */
object BarcodeScannerHolder {
    val scanner: zl.a_2

    init {
        vl.b_2.a_2()
        scanner = n3.h_2.a(
            vl.b_2(0)
        )
    }
}
