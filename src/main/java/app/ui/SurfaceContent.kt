package app.ui

import app.theme.AppColors
import q1.v4_2

/**
 * Bordered container drawn behind a text field for the given interaction source.
 */
internal class SurfaceContent(private val content: e1.k_2) : Function2<w1.k_2, Int, Unit> {
    override fun invoke(composer: w1.k_2, changed: Int) {
        // Only when the flags masked with 0xb equal 2 and composer.r() is true does composer.w()
        // run; every other combination draws the container.
        if ((changed and 0xb) == 2 && composer.r()) {
            composer.w()
        } else {
            v4_2.a.a(
                true,
                false,
                content,
                v4_2.d(
                    AppColors.secondary,
                    0L,
                    AppColors.lightGray,
                    AppColors.lightGray,
                    0L,
                    AppColors.lightGray,
                    0L,
                    0L,
                    composer,
                    2064286
                ),
                null,
                1f,
                1f,
                composer,
                14352822,
                16
            )
        }
    }
}
