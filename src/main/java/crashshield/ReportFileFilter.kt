package crashshield

import com.facebook.internal.instrument.InstrumentUtility
import java.io.File
import java.io.FilenameFilter

/**
 * Picks the crash shield reports out of the instrument report folder.
 */
class ReportFileFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean =
        name.startsWith(InstrumentUtility.CRASH_SHIELD_PREFIX) && name.endsWith(".json")
}
