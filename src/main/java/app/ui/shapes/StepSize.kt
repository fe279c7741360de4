/*
 * Step-size kinds; FixedStepSize disables half-step results in stepPosition.
 */
package app.ui.shapes

sealed interface StepSize {
    class FixedStepSize : StepSize {
        companion object {
            val instance = FixedStepSize()
        }
    }
}
