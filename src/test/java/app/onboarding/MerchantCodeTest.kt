package app.onboarding

import org.junit.Assert.assertEquals
import org.junit.Test

class MerchantCodeTest {

    private fun read(code: String) = listOf("merchant_id", "page", "status").map { getQueryParam(code, it) }

    @Test
    fun aScannedCodeGivesItsMerchantPageAndStatusOrNothing() {
        assertEquals(listOf("42", "home", "draft"), read("https://preview-store.example/?merchant_id=42&page=home&status=draft"))
        // No merchant: the code is ignored; an empty status is absent, so "published" is kept.
        assertEquals(listOf(null, "home", null), read("https://preview-store.example/?page=home&status="))
        // Only a whole key counts, and the first one wins.
        assertEquals(listOf(null, null, null), read("https://preview-store.example/?old_merchant_id=9"))
        assertEquals("1", getQueryParam("x?merchant_id=1&merchant_id=2", "merchant_id"))
    }
}
