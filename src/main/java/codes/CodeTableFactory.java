package codes;

import app.gesture.CodeTableBuilder;

/**
 * Starts code tables.
 */
public final class CodeTableFactory {
    private CodeTableFactory() {
    }

    /**
     * A builder holding symbol 0 with code {@code code0} and symbol 1 with {@code code1}.
     */
    public static CodeTableBuilder create(String code0, String code1) {
        return new CodeTableBuilder().add(0, code0).add(1, code1);
    }
}
