package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * HelpCenterSettings stores all help-related settings for the app.
 * This class is used with the Moshi JSON parser.
 */
@JsonClass(generateAdapter = true)
data class HelpCenterSettings(
    @Json(name = "whatsapp") val whatsApp: WhatsApp?,  // WhatsApp Help Center settings
    val email: Email,  // Email Help Center settings
    @Json(name = "shopify_inbox") val inbox: Inbox?,  // Shopify Inbox settings
    val faqPage: FAQPage? // FAQ page settings
) {

    /**
     * WhatsApp help center settings.
     */
    @JsonClass(generateAdapter = true)
    data class WhatsApp(
        val number: String, // WhatsApp number
        @Json(name = "prefilled_text") val prefilledText: String // Prefilled message text
    )

    /**
     * Email help center settings.
     */
    @JsonClass(generateAdapter = true)
    data class Email(
        val email: String,  // Email address to contact
        @Json(name = "prefilled_subject") val prefilledSubject: String, // Prefilled email subject
        @Json(name = "prefilled_text") val prefilledText: String // Prefilled email text
    )

    /**
     * Shopify Inbox settings.
     */
    @JsonClass(generateAdapter = true)
    data class Inbox(
        @Json(name = "load_url") val loadUrl: String // URL to open for Shopify Inbox
    )

    /**
     * FAQ page settings.
     */
    @JsonClass(generateAdapter = true)
    data class FAQPage(
        @Json(name = "load_url") val loadURL: String // URL to load for the FAQ page
    )
}
