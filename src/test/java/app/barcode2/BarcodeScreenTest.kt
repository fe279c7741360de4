package app.barcode2

import android.Manifest
import android.content.Intent
import com.evtatec.app.RunningApp
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class BarcodeScreenTest {

    /** A QR code as ML Kit's decoder reports it, holding [value]. */
    private fun qr(value: String) = Barcode(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
        when (method.name) { "getRawValue", "getDisplayValue" -> value; "getFormat" -> Barcode.FORMAT_QR_CODE; "getValueType" -> Barcode.TYPE_URL; else -> null }
    } as BarcodeSource)

    /**
     * With the camera allowed the scanner opens (CameraX is configured) and offers the gallery.
     * ML Kit's decoder is native code built for Android devices, which this host cannot load, so
     * the values it reports for a picture are handed to the app's result handler here.
     */
    @Test
    fun aScannedProductLinkOpensTheProductAPlainCodeIsSearchedAndAnEmptyPictureSaysSo() = RunningApp().use { app ->
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        app.open("barcode_screen")
        assertEquals(listOf("Gallery", "Torch", "Back Arrow"), app.descriptions())
        app.clickDescribed("Gallery")
        val picker = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", picker.intent.action to picker.intent.type)

        val router = app.activity.appNavigator
        fun scanned(vararg values: String) =
            ScanResultHandler(app.activity, ScanFromUriCoroutine.ScanStringCallback(router::openScanned))(values.map(::qr)).also { app.idle() }
        scanned()
        assertEquals("The QR code is empty", ShadowToast.getTextOfLatestToast())
        scanned("https://shop.example/products/red-shirt?variant=11", "8901234567890")
        assertEquals("product_detail_page_screen/{ProductIdArgument}?variant={VariantIdArgument}", app.route)
        app.open("barcode_screen")
        scanned("8901234567890")
        assertEquals("search_screen" to "8901234567890", app.route to app.texts().first())
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        assertEquals("product_detail_page_screen/{ProductIdArgument}?variant={VariantIdArgument}", app.route)
    }
}
