package tables;

import app.gesture.CodeTable;
import app.gesture.CodeTableBuilder;

/**
 * Completes code tables.
 */
public final class CodeTableMerger {
    private CodeTableMerger() {
    }

    /**
     * Adds the last two symbols with their codes and builds the table.
     */
    public static CodeTable finish(CodeTableBuilder builder, String codeA, int symbolA, String codeB, int symbolB) {
        return builder.add(symbolA, codeA).add(symbolB, codeB).build();
    }
}
