package display

import com.google.android.gms.internal.measurement.ka_2
import com.google.android.gms.internal.measurement.ma_2
import rg.n2_2

class PositionParser : n2_2 {


    companion object {
        /**
         * Case-insensitive: "UNDEFINED" gives 1, while null or unrecognised strings give 0.
         */
        fun parsePosition(position: String?): Int {
            return when (position?.lowercase()) {
                "inline" -> 2
                "outside_right" -> 3
                "undefined" -> 1
                else -> 0
            }
        }
    }

    override fun zza(): Any {
        return (ma_2.b.get() as ka_2).zzi().toInt()
    }
}
