package app.ui.shapes

class StepSizeCalculator {

    companion object {
        /**
         * Maps a horizontal position to a step value; positions in the leading padding of a
         * step count as a half step unless the step size is fixed.
         */
        fun stepPosition(
            position: Float, itemRadius: Float, stepCount: Int,
            stepSize: StepSize, padding: Float
        ): Float {
            // Zero and negative positions map to step 0.
            if (position <= 0f) {
                return 0f
            }
            // Each step spans two radii plus padding. With radius 10 and padding 4 the span is 24:
            // position 25 gives 1.5, position 30 gives 2.
            val totalRadius = itemRadius * 2 + padding
            val halfPadding = padding / 2
            for (i in 1..stepCount) {

                if (position < i * totalRadius) {
                    return if (stepSize !is StepSize.FixedStepSize && position - (i - 1) * totalRadius <= halfPadding) {
                        i - 0.5f
                    } else {
                        i.toFloat()
                    }
                }
            }
            // Positions at or past stepCount spans, or a stepCount below 1, also give 0.
            return 0f
        }
    }
}
