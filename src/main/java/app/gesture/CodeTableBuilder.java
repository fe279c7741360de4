package app.gesture;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the codes of a {@link CodeTable}, symbol by symbol. Adding a symbol again replaces its
 * code.
 */
public class CodeTableBuilder {
    private final Map<Integer, String> codes = new LinkedHashMap<>();

    public CodeTableBuilder add(int symbol, String code) {
        codes.put(symbol, code);
        return this;
    }

    public CodeTable build() {
        return new CodeTable(codes);
    }
}
