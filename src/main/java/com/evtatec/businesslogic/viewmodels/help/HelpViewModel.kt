/*
 * Passes the application to the base view model and exposes an analytics manager, adding no logic.
 */
package com.evtatec.businesslogic.viewmodels.help

import android.app.Application
import analytics.AnalyticsManager
import app.main.push.MainAndroidViewModel

class HelpViewModel(
    application: Application,
    val analyticsEventRepository: AnalyticsManager,
) : MainAndroidViewModel(application) {
}
