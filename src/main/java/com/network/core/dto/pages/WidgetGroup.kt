/*
 * Models page widgets as a closed set of subclasses, each wrapping one payload and fixing its
 * WidgetType through the base constructor. The base also gives every instance a reference id,
 * which by default is a new random UUID string per object. Because type is mutable, JSON adapters
 * construct a subclass and then overwrite type with any value read from the input.
 */
package com.network.core.dto.pages

import app.widget.model.WidgetType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * type is a var so that decoders can replace the subclass's fixed type after construction;
 * referenceId is a val and keeps whatever the constructor received.
 */
sealed class WidgetGroup(
    @Json(name = "type") var type: WidgetType,
    @Json(name = "reference_id") val referenceId: String = UUID.randomUUID().toString()
) {

    /**
     * Each wrapper's payload may be null, so a widget entry whose value is missing or null still
     * decodes.
     */
    @JsonClass(generateAdapter = true)
    data class CrouselValue(@Json(name = "value") val value : Crousel?)
        :WidgetGroup(WidgetType.carousel)

    @JsonClass(generateAdapter = true)
    data class BannerValue(@Json(name = "value") val value : Banner?)
        :WidgetGroup(WidgetType.banner)

    @JsonClass(generateAdapter = true)
    data class CouponRailValue(@Json(name = "value") val value : CouponRail?)
        :WidgetGroup(WidgetType.offer_coupon)

    @JsonClass(generateAdapter = true)
    data class StripValue(@Json(name = "value") val value : Strip?)
        :WidgetGroup(WidgetType.strip)

    @JsonClass(generateAdapter = true)
    data class SpacerValue(@Json(name = "value") val value : Spacer?)
        :WidgetGroup(WidgetType.spacer)

    @JsonClass(generateAdapter = true)
    data class GridValue(@Json(name = "value") val value : Grid?)
        :WidgetGroup(WidgetType.grid)

    @JsonClass(generateAdapter = true)
    data class TopNavigationMenuValue(@Json(name = "value") val value : TopNavigationMenu?) : WidgetGroup(
        WidgetType.top_navigation_menu)

    /**
     * Uses the unknown type, and its value is the string Blank when none is given.
     */
    @JsonClass(generateAdapter = true)
    data class FallbackTestResult(
        @Json(name = "value") val value: String = "Blank"
    ) : WidgetGroup(WidgetType.unknown)

    @JsonClass(generateAdapter = true)
    data class CountDownTimerValue(@Json(name = "value") val value: CountDownTimer?)
        : WidgetGroup(WidgetType.countdown_timer)

    @JsonClass(generateAdapter = true)
    data class CalbedexMeValue(@Json(name = "value") val value: CalbedexMeWidget?)
        : WidgetGroup(WidgetType.storifyme_widget)

}
