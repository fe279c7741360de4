/*
 * Forwards a screen name as a flow event, tied to the current activity, to the shared flow
 * manager. The dependency container and its flow manager are created on first use.
 */
package app.gesture

import core.SdkCore
import flow.ScreenFlowManager
import state.SessionContext
import util.ScreenUtil

class ScreenReporter(config: UxConfig?) {

	var screenName: String = ""

	fun reportScreen(s: String?) {
		if (DependencyContainer.instance == null) {
			DependencyContainer.instance = DependencyContainer(SdkCore.Companion.getInstance(), SessionContext.Companion.getInstance())
		}
		val container = DependencyContainer.instance!!
		if (container.screenFlowManager == null) {
			container.screenFlowManager = ScreenFlowManager(container.flowStore())
		}
		container.screenFlowManager!!
			.track(ScreenUtil.getCurrentActivity(), FlowEvent(30, s, false))
	}
}
