package display

import com.google.android.gms.internal.measurement.ka_2
import com.google.android.gms.internal.measurement.ma_2
import rg.n2_2

class DirectionParser : n2_2 {


    companion object {
        /**
         * Case-insensitive: "IN" gives 1, while null or unknown values give 0.
         */
        fun parseDirection(direction: String?): Int {
            return when (direction?.lowercase()) {
                "in" -> 1
                "out" -> 2
                else -> 0
            }
        }
    }

    override fun zza(): Any {
        return (ma_2.b.get() as ka_2).zzd()
    }
}
