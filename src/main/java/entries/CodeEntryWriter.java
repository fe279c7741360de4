package entries;

import app.gesture.CodeTableBuilder;

/**
 * Adds codes for symbols made of a pair of numbers, the symbol being first * 16 + second.
 */
public final class CodeEntryWriter {
    private CodeEntryWriter() {
    }

    /**
     * Adds three (first, second, code) entries.
     */
    public static void addEntries(int first1, int second1, CodeTableBuilder builder, String code1,
                                  int first2, int second2, String code2,
                                  int first3, int second3, String code3) {
        builder.add(first1 * 16 + second1, code1);
        builder.add(first2 * 16 + second2, code2);
        builder.add(first3 * 16 + second3, code3);
    }
}
