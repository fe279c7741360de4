package app.gesture;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A variable-length code: the bit string of each symbol, e.g. "011" for symbol 1.
 */
public class CodeTable {
    public final Map<Integer, String> codes;

    public CodeTable(Map<Integer, String> codes) {
        this.codes = Collections.unmodifiableMap(new LinkedHashMap<>(codes));
    }
}
