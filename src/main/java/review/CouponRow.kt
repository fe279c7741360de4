package review

import android.net.Uri

class CouponRow(
    val callback: e.j_2<g.i_2, List<Uri>>,
) : Function0<Unit> {
    override fun invoke() {
        // A new config is built on each call and passed to callback.
        val styleBuilder = g.i_2.a_2()
        styleBuilder.a = h.h_2.a
        val styleConfig = styleBuilder.a
        val styleConfigs = g.i_2()
        styleConfigs.a = styleConfig

        callback.a(styleConfigs)
    }
}
