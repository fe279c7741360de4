/*
 * Tests that StoriesResponse.fromJson turns the widget's type and experience names into numbers.
 * grid and SHORTS give 2, carousel and STORIES give 1, and the column count of 3 is kept only for
 * a grid.
 */
package com.calbedex.android_sdk.network.model

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class StoriesResponseTest {

    /**
     * The same payload is used each time with only the two names changed. !! fails if no widget
     * was read.
     */
    private fun widget(type: String, experience: String) = StoriesResponse.fromJson(JSONObject("""{"widget":{"id":7,"name":"w",
        "account_id":"app-1","published":true,"type":"$type","experience_type":"$experience","grid_columns_count":3,"widget_title":"Stories",
        "show_title":true,"additional_props":[]},"stories":[{"id":1,"handle":"h","name":"one","tags":["x"],"live":true,"updated_at":5}]}""")).widget!!

    @Test
    fun theWidgetsLayoutAndExperienceAreReadFromItsNames() {
        assertEquals(listOf(2, 2, 3), widget("grid", "SHORTS").let { listOf(it.widgetType, it.experienceType, it.gridColumnsCount) })
        // A carousel reads its column count as 1, even though the payload says 3.
        assertEquals(listOf(1, 1, 1), widget("carousel", "STORIES").let { listOf(it.widgetType, it.experienceType, it.gridColumnsCount) })
    }
}
