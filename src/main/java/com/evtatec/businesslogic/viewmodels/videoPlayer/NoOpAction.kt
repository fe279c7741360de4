/*
 * A no-argument callback that does nothing, for calls requiring an action.
 */
package com.evtatec.businesslogic.viewmodels.videoPlayer

internal data object NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
