/*
 * Builds fixed code tables once, when the class is initialized, and exposes them with the 4x4
 * block position arrays as public static final fields. Every table comes from a CodeTableBuilder
 * filled with literal value/code pairs and then turned into a CodeTable. The pairs arrive in one
 * of three ways: plain add calls, CodeTableFactory.create followed by adds and a closing
 * CodeTableMerger.finish, or CodeEntryWriter.addEntries triples. In cbpTables, mvdTables and
 * mbTypeTables each later table stops at a smaller value, while headerTables grows instead, and
 * several coeffTables slots share one instance.
 */
package app.gesture;

import codes.CodeTableFactory;
import entries.CodeEntryWriter;
import tables.CodeTableMerger;

public final class CodeTables
{
    /**
     * This block fills only slots 0 to 8, so slot 9 stays null. Slots 0 and 1, slots 2 and 3, and
     * slots 4 to 7 each share one CodeTable instance.
     */
    public static final CodeTable[] coeffTables = new CodeTable[10];

    /**
     * Fifteen tables, where table k's largest value is 15 minus k, so cbpTables[0] runs up to 15,
     * cbpTables[2] up to 13 and cbpTables[14] holds only 0 and 1.
     */
    public static final CodeTable[] cbpTables;

    /**
     * Three tables, where table k's largest value is 3 minus k, so mvdTables[0] reaches 3 and
     * mvdTables[2] holds only 0 and 1.
     */
    public static final CodeTable[] mvdTables;

    /**
     * Seven tables, where table k's largest value is 7 minus k, from 7 in mbTypeTables[0] down to
     * 1 in mbTypeTables[6].
     */
    public static final CodeTable[] mbTypeTables;

    // Pixel offsets (blockPixelX/Y) and block offsets (blockX/Y) of the sixteen 4x4 blocks, by block index
    public static final int[] blockPixelX;
    public static final int[] blockPixelY;
    /**
     * Each pixel offset is four times the matching block offset: blockPixelX[i] equals 4 *
     * blockX[i] and blockPixelY[i] equals 4 * blockY[i].
     */
    public static final int[] blockX;
    public static final int[] blockY;

    /**
     * Built from addEntries triples whose first number runs 0 to 4, plus the values 66 and 67
     * added directly.
     */
    public static final CodeTable dcCodebook;

    /**
     * Built from addEntries triples up to (8, 0), plus the values 129, 130 and 131 added directly.
     */
    public static final CodeTable acCodebook;

    /**
     * Seven tables; for k up to 5 table k's largest value is k plus 1, while headerTables[6] jumps
     * to 14.
     */
    public static final CodeTable[] headerTables;

    /**
     * Runs once during class initialization, after the coeffTables initializer above it, because
     * static initializers run in source order; that is why the slot writes below find an allocated
     * array. Each other family is filled in a local array and only then assigned to its final
     * field. If any builder call throws, initialization fails with ExceptionInInitializerError and
     * later uses of the class get NoClassDefFoundError.
     */
    static
    {
        CodeTable[] cbp = new CodeTable[15];
        // Pattern for most tables: CodeTableFactory.create takes two codes, the explicit add calls
        // start at value 2, and CodeTableMerger.finish takes the builder plus the last two
        // code/value pairs, here 14 and 15, and returns the finished table. The variable builder
        // is reassigned before each table, so no table keeps adding to an earlier table's builder.
        CodeTableBuilder builder = CodeTableFactory.create("1", "011");
        builder.add(2, "010");
        builder.add(3, "0011");
        builder.add(4, "0010");
        builder.add(5, "00011");
        builder.add(6, "00010");
        builder.add(7, "000011");
        builder.add(8, "000010");
        builder.add(9, "0000011");
        builder.add(10, "0000010");
        builder.add(11, "00000011");
        builder.add(12, "00000010");
        builder.add(13, "000000011");
        cbp[0] = CodeTableMerger.finish(builder, "000000010", 14, "000000001", 15);
        builder = CodeTableFactory.create("111", "110");
        builder.add(2, "101");
        builder.add(3, "100");
        builder.add(4, "011");
        builder.add(5, "0101");
        builder.add(6, "0100");
        builder.add(7, "0011");
        builder.add(8, "0010");
        builder.add(9, "00011");
        builder.add(10, "00010");
        builder.add(11, "000011");
        builder.add(12, "000010");
        cbp[1] = CodeTableMerger.finish(builder, "000001", 13, "000000", 14);
        builder = CodeTableFactory.create("0101", "111");
        builder.add(2, "110");
        builder.add(3, "101");
        builder.add(4, "0100");
        builder.add(5, "0011");
        builder.add(6, "100");
        builder.add(7, "011");
        builder.add(8, "0010");
        builder.add(9, "00011");
        builder.add(10, "00010");
        builder.add(11, "000001");
        cbp[2] = CodeTableMerger.finish(builder, "00001", 12, "000000", 13);
        builder = CodeTableFactory.create("00011", "111");
        builder.add(2, "0101");
        builder.add(3, "0100");
        builder.add(4, "110");
        builder.add(5, "101");
        builder.add(6, "100");
        builder.add(7, "0011");
        builder.add(8, "011");
        builder.add(9, "0010");
        builder.add(10, "00010");
        cbp[3] = CodeTableMerger.finish(builder, "00001", 11, "00000", 12);
        builder = CodeTableFactory.create("0101", "0100");
        builder.add(2, "0011");
        builder.add(3, "111");
        builder.add(4, "110");
        builder.add(5, "101");
        builder.add(6, "100");
        builder.add(7, "011");
        builder.add(8, "0010");
        builder.add(9, "00001");
        cbp[4] = CodeTableMerger.finish(builder, "0001", 10, "00000", 11);
        builder = CodeTableFactory.create("000001", "00001");
        builder.add(2, "111");
        builder.add(3, "110");
        builder.add(4, "101");
        builder.add(5, "100");
        builder.add(6, "011");
        builder.add(7, "010");
        builder.add(8, "0001");
        cbp[5] = CodeTableMerger.finish(builder, "001", 9, "000000", 10);
        builder = CodeTableFactory.create("000001", "00001");
        builder.add(2, "101");
        builder.add(3, "100");
        builder.add(4, "011");
        // Codes follow no order by value: here value 5 gets a two-bit code while values 2 to 4 get
        // three bits.
        builder.add(5, "11");
        builder.add(6, "010");
        builder.add(7, "0001");
        cbp[6] = CodeTableMerger.finish(builder, "001", 8, "000000", 9);
        builder = CodeTableFactory.create("000001", "0001");
        builder.add(2, "00001");
        builder.add(3, "011");
        builder.add(4, "11");
        builder.add(5, "10");
        builder.add(6, "010");
        cbp[7] = CodeTableMerger.finish(builder, "001", 7, "000000", 8);
        builder = CodeTableFactory.create("000001", "000000");
        builder.add(2, "0001");
        builder.add(3, "11");
        builder.add(4, "10");
        builder.add(5, "001");
        cbp[8] = CodeTableMerger.finish(builder, "01", 6, "00001", 7);
        builder = CodeTableFactory.create("00001", "00000");
        builder.add(2, "001");
        builder.add(3, "11");
        builder.add(4, "10");
        cbp[9] = CodeTableMerger.finish(builder, "01", 5, "0001", 6);
        builder = CodeTableFactory.create("0000", "0001");
        builder.add(2, "001");
        builder.add(3, "010");
        cbp[10] = CodeTableMerger.finish(builder, "1", 4, "011", 5);
        builder = CodeTableFactory.create("0000", "0001");
        builder.add(2, "01");
        cbp[11] = CodeTableMerger.finish(builder, "1", 3, "001", 4);
        // No add calls here, because the two codes from create and the two pairs passed to finish,
        // values 2 and 3, make up the whole table.
        cbp[12] = CodeTableMerger.finish(CodeTableFactory.create("000", "001"), "1", 2, "01", 3);
        builder = CodeTableFactory.create("00", "01");
        // With only value 2 after create, the table is built directly instead of through finish.
        builder.add(2, "1");
        cbp[13] = builder.build();
        // The last table starts from a plain builder and adds values 0 and 1 itself, mapping 0 to
        // "0" and 1 to "1".
        builder = new CodeTableBuilder();
        builder.add(0, "0");
        builder.add(1, "1");
        cbp[14] = builder.build();
        cbpTables = cbp;

        CodeTable[] mvd = new CodeTable[3];
        // mvdTables[0] follows the create and finish pattern, with finish supplying values 2 and
        // 3.
        mvd[0] = CodeTableMerger.finish(CodeTableFactory.create("1", "01"), "001", 2, "000", 3);
        builder = CodeTableFactory.create("1", "01");
        builder.add(2, "00");
        mvd[1] = builder.build();
        // Same two values as cbpTables[14] but with the bits reversed: 0 maps to "1" and 1 to "0".
        builder = new CodeTableBuilder();
        builder.add(0, "1");
        builder.add(1, "0");
        mvd[2] = builder.build();
        mvdTables = mvd;

        CodeTable[] mbType = new CodeTable[7];
        builder = CodeTableFactory.create("1", "010");
        builder.add(2, "011");
        builder.add(3, "0010");
        builder.add(4, "0011");
        builder.add(5, "0001");
        // Values 6 and 7 both take five-bit codes, the longest in this table.
        mbType[0] = CodeTableMerger.finish(builder, "00001", 6, "00000", 7);
        builder = CodeTableFactory.create("000", "01");
        builder.add(2, "001");
        builder.add(3, "100");
        builder.add(4, "101");
        mbType[1] = CodeTableMerger.finish(builder, "110", 5, "111", 6);
        builder = CodeTableFactory.create("000", "001");
        builder.add(2, "01");
        builder.add(3, "10");
        mbType[2] = CodeTableMerger.finish(builder, "110", 4, "111", 5);
        builder = CodeTableFactory.create("110", "00");
        builder.add(2, "01");
        mbType[3] = CodeTableMerger.finish(builder, "10", 3, "111", 4);
        mbType[4] = CodeTableMerger.finish(CodeTableFactory.create("00", "01"), "10", 2, "11", 3);
        builder = CodeTableFactory.create("00", "01");
        builder.add(2, "1");
        mbType[5] = builder.build();
        // Same assignments as cbpTables[14], 0 to "0" and 1 to "1", but built as a separate
        // instance.
        builder = new CodeTableBuilder();
        builder.add(0, "0");
        builder.add(1, "1");
        mbType[6] = builder.build();
        mbTypeTables = mbType;

        // Blocks are ordered in nested quadrants: indices 0 to 3 cover the top-left 8x8 area in
        // raster order, 4 to 7 the top-right, 8 to 11 the bottom-left and 12 to 15 the
        // bottom-right. Example: index 6 has blockX 2 and blockY 1, so its pixel offset is (8, 4).
        blockPixelX = new int[]{0, 4, 0, 4, 8, 12, 8, 12, 0, 4, 0, 4, 8, 12, 8, 12};
        blockPixelY = new int[]{0, 0, 4, 4, 0, 0, 4, 4, 8, 8, 12, 12, 8, 8, 12, 12};
        blockX = new int[]{0, 1, 0, 1, 2, 3, 2, 3, 0, 1, 0, 1, 2, 3, 2, 3};
        blockY = new int[]{0, 0, 1, 1, 0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 3, 3};

        // coeffTables[0] and coeffTables[1]
        builder = new CodeTableBuilder();
        builder.add(0, "1");
        // Each addEntries call passes three (number, number, code) triples after the builder,
        // listed with the first number ascending and the second, 0 to 3, ascending within it; here
        // (1, 0) gets "000101", (1, 1) "01" and (2, 0) "00000111".
        CodeEntryWriter.addEntries(1, 0, builder, "000101", 1, 1, "01", 2, 0, "00000111");
        CodeEntryWriter.addEntries(2, 1, builder, "000100", 2, 2, "001", 3, 0, "000000111");
        CodeEntryWriter.addEntries(3, 1, builder, "00000110", 3, 2, "0000101", 3, 3, "00011");
        CodeEntryWriter.addEntries(4, 0, builder, "0000000111", 4, 1, "000000110", 4, 2, "00000101");
        CodeEntryWriter.addEntries(4, 3, builder, "000011", 5, 0, "00000000111", 5, 1, "0000000110");
        CodeEntryWriter.addEntries(5, 2, builder, "000000101", 5, 3, "0000100", 6, 0, "0000000001111");
        CodeEntryWriter.addEntries(6, 1, builder, "00000000110", 6, 2, "0000000101", 6, 3, "00000100");
        CodeEntryWriter.addEntries(7, 0, builder, "0000000001011", 7, 1, "0000000001110", 7, 2, "00000000101");
        CodeEntryWriter.addEntries(7, 3, builder, "000000100", 8, 0, "0000000001000", 8, 1, "0000000001010");
        CodeEntryWriter.addEntries(8, 2, builder, "0000000001101", 8, 3, "0000000100", 9, 0, "00000000001111");
        CodeEntryWriter.addEntries(9, 1, builder, "00000000001110", 9, 2, "0000000001001", 9, 3, "00000000100");
        CodeEntryWriter.addEntries(10, 0, builder, "00000000001011", 10, 1, "00000000001010", 10, 2, "00000000001101");
        CodeEntryWriter.addEntries(10, 3, builder, "0000000001100", 11, 0, "000000000001111", 11, 1, "000000000001110");
        CodeEntryWriter.addEntries(11, 2, builder, "00000000001001", 11, 3, "00000000001100", 12, 0, "000000000001011");
        CodeEntryWriter.addEntries(12, 1, builder, "000000000001010", 12, 2, "000000000001101", 12, 3, "00000000001000");
        CodeEntryWriter.addEntries(13, 0, builder, "0000000000001111", 13, 1, "000000000000001", 13, 2, "000000000001001");
        CodeEntryWriter.addEntries(13, 3, builder, "000000000001100", 14, 0, "0000000000001011", 14, 1, "0000000000001110");
        CodeEntryWriter.addEntries(14, 2, builder, "0000000000001101", 14, 3, "000000000001000", 15, 0, "0000000000000111");
        CodeEntryWriter.addEntries(15, 1, builder, "0000000000001010", 15, 2, "0000000000001001", 15, 3, "0000000000001100");
        CodeEntryWriter.addEntries(16, 0, builder, "0000000000000100", 16, 1, "0000000000000110", 16, 2, "0000000000000101");
        builder.add(259, "0000000000001000");
        CodeTable codebook = builder.build();
        coeffTables[1] = codebook;
        coeffTables[0] = codebook;

        // coeffTables[2] and coeffTables[3]
        builder = new CodeTableBuilder();
        CodeEntryWriter.addEntries(0, 0, builder, "11", 1, 0, "001011", 1, 1, "10");
        CodeEntryWriter.addEntries(2, 0, builder, "000111", 2, 1, "00111", 2, 2, "011");
        CodeEntryWriter.addEntries(3, 0, builder, "0000111", 3, 1, "001010", 3, 2, "001001");
        CodeEntryWriter.addEntries(3, 3, builder, "0101", 4, 0, "00000111", 4, 1, "000110");
        CodeEntryWriter.addEntries(4, 2, builder, "000101", 4, 3, "0100", 5, 0, "00000100");
        CodeEntryWriter.addEntries(5, 1, builder, "0000110", 5, 2, "0000101", 5, 3, "00110");
        CodeEntryWriter.addEntries(6, 0, builder, "000000111", 6, 1, "00000110", 6, 2, "00000101");
        CodeEntryWriter.addEntries(6, 3, builder, "001000", 7, 0, "00000001111", 7, 1, "000000110");
        CodeEntryWriter.addEntries(7, 2, builder, "000000101", 7, 3, "000100", 8, 0, "00000001011");
        CodeEntryWriter.addEntries(8, 1, builder, "00000001110", 8, 2, "00000001101", 8, 3, "0000100");
        CodeEntryWriter.addEntries(9, 0, builder, "000000001111", 9, 1, "00000001010", 9, 2, "00000001001");
        CodeEntryWriter.addEntries(9, 3, builder, "000000100", 10, 0, "000000001011", 10, 1, "000000001110");
        CodeEntryWriter.addEntries(10, 2, builder, "000000001101", 10, 3, "00000001100", 11, 0, "000000001000");
        CodeEntryWriter.addEntries(11, 1, builder, "000000001010", 11, 2, "000000001001", 11, 3, "00000001000");
        CodeEntryWriter.addEntries(12, 0, builder, "0000000001111", 12, 1, "0000000001110", 12, 2, "0000000001101");
        CodeEntryWriter.addEntries(12, 3, builder, "000000001100", 13, 0, "0000000001011", 13, 1, "0000000001010");
        CodeEntryWriter.addEntries(13, 2, builder, "0000000001001", 13, 3, "0000000001100", 14, 0, "0000000000111");
        CodeEntryWriter.addEntries(14, 1, builder, "00000000001011", 14, 2, "0000000000110", 14, 3, "0000000001000");
        CodeEntryWriter.addEntries(15, 0, builder, "00000000001001", 15, 1, "00000000001000", 15, 2, "00000000001010");
        CodeEntryWriter.addEntries(15, 3, builder, "0000000000001", 16, 0, "00000000000111", 16, 1, "00000000000110");
        builder.add(258, "00000000000101");
        builder.add(259, "00000000000100");
        codebook = builder.build();
        coeffTables[3] = codebook;
        coeffTables[2] = codebook;

        // coeffTables[4] to coeffTables[7]
        builder = new CodeTableBuilder();
        // No code in this table is longer than ten bits.
        CodeEntryWriter.addEntries(0, 0, builder, "1111", 1, 0, "001111", 1, 1, "1110");
        CodeEntryWriter.addEntries(2, 0, builder, "001011", 2, 1, "01111", 2, 2, "1101");
        CodeEntryWriter.addEntries(3, 0, builder, "001000", 3, 1, "01100", 3, 2, "01110");
        CodeEntryWriter.addEntries(3, 3, builder, "1100", 4, 0, "0001111", 4, 1, "01010");
        CodeEntryWriter.addEntries(4, 2, builder, "01011", 4, 3, "1011", 5, 0, "0001011");
        CodeEntryWriter.addEntries(5, 1, builder, "01000", 5, 2, "01001", 5, 3, "1010");
        CodeEntryWriter.addEntries(6, 0, builder, "0001001", 6, 1, "001110", 6, 2, "001101");
        CodeEntryWriter.addEntries(6, 3, builder, "1001", 7, 0, "0001000", 7, 1, "001010");
        CodeEntryWriter.addEntries(7, 2, builder, "001001", 7, 3, "1000", 8, 0, "00001111");
        CodeEntryWriter.addEntries(8, 1, builder, "0001110", 8, 2, "0001101", 8, 3, "01101");
        CodeEntryWriter.addEntries(9, 0, builder, "00001011", 9, 1, "00001110", 9, 2, "0001010");
        CodeEntryWriter.addEntries(9, 3, builder, "001100", 10, 0, "000001111", 10, 1, "00001010");
        CodeEntryWriter.addEntries(10, 2, builder, "00001101", 10, 3, "0001100", 11, 0, "000001011");
        CodeEntryWriter.addEntries(11, 1, builder, "000001110", 11, 2, "00001001", 11, 3, "00001100");
        CodeEntryWriter.addEntries(12, 0, builder, "000001000", 12, 1, "000001010", 12, 2, "000001101");
        CodeEntryWriter.addEntries(12, 3, builder, "00001000", 13, 0, "0000001101", 13, 1, "000000111");
        CodeEntryWriter.addEntries(13, 2, builder, "000001001", 13, 3, "000001100", 14, 0, "0000001001");
        CodeEntryWriter.addEntries(14, 1, builder, "0000001100", 14, 2, "0000001011", 14, 3, "0000001010");
        CodeEntryWriter.addEntries(15, 0, builder, "0000000101", 15, 1, "0000001000", 15, 2, "0000000111");
        CodeEntryWriter.addEntries(15, 3, builder, "0000000110", 16, 0, "0000000001", 16, 1, "0000000100");
        builder.add(258, "0000000011");
        builder.add(259, "0000000010");
        codebook = builder.build();
        coeffTables[7] = codebook;
        coeffTables[6] = codebook;
        coeffTables[5] = codebook;
        coeffTables[4] = codebook;

        // coeffTables[8]
        builder = new CodeTableBuilder();
        CodeEntryWriter.addEntries(0, 0, builder, "000011", 1, 0, "000000", 1, 1, "000001");
        CodeEntryWriter.addEntries(2, 0, builder, "000100", 2, 1, "000101", 2, 2, "000110");
        CodeEntryWriter.addEntries(3, 0, builder, "001000", 3, 1, "001001", 3, 2, "001010");
        CodeEntryWriter.addEntries(3, 3, builder, "001011", 4, 0, "001100", 4, 1, "001101");
        CodeEntryWriter.addEntries(4, 2, builder, "001110", 4, 3, "001111", 5, 0, "010000");
        CodeEntryWriter.addEntries(5, 1, builder, "010001", 5, 2, "010010", 5, 3, "010011");
        CodeEntryWriter.addEntries(6, 0, builder, "010100", 6, 1, "010101", 6, 2, "010110");
        CodeEntryWriter.addEntries(6, 3, builder, "010111", 7, 0, "011000", 7, 1, "011001");
        CodeEntryWriter.addEntries(7, 2, builder, "011010", 7, 3, "011011", 8, 0, "011100");
        CodeEntryWriter.addEntries(8, 1, builder, "011101", 8, 2, "011110", 8, 3, "011111");
        CodeEntryWriter.addEntries(9, 0, builder, "100000", 9, 1, "100001", 9, 2, "100010");
        CodeEntryWriter.addEntries(9, 3, builder, "100011", 10, 0, "100100", 10, 1, "100101");
        CodeEntryWriter.addEntries(10, 2, builder, "100110", 10, 3, "100111", 11, 0, "101000");
        CodeEntryWriter.addEntries(11, 1, builder, "101001", 11, 2, "101010", 11, 3, "101011");
        CodeEntryWriter.addEntries(12, 0, builder, "101100", 12, 1, "101101", 12, 2, "101110");
        CodeEntryWriter.addEntries(12, 3, builder, "101111", 13, 0, "110000", 13, 1, "110001");
        CodeEntryWriter.addEntries(13, 2, builder, "110010", 13, 3, "110011", 14, 0, "110100");
        CodeEntryWriter.addEntries(14, 1, builder, "110101", 14, 2, "110110", 14, 3, "110111");
        CodeEntryWriter.addEntries(15, 0, builder, "111000", 15, 1, "111001", 15, 2, "111010");
        CodeEntryWriter.addEntries(15, 3, builder, "111011", 16, 0, "111100", 16, 1, "111101");
        builder.add(258, "111110");
        builder.add(259, "111111");
        coeffTables[8] = builder.build();

        // The one-bit code "1" goes to the (1, 1) triple, not to (0, 0), which gets "01".
        builder = new CodeTableBuilder();
        CodeEntryWriter.addEntries(0, 0, builder, "01", 1, 0, "000111", 1, 1, "1");
        CodeEntryWriter.addEntries(2, 0, builder, "000100", 2, 1, "000110", 2, 2, "001");
        CodeEntryWriter.addEntries(3, 0, builder, "000011", 3, 1, "0000011", 3, 2, "0000010");
        CodeEntryWriter.addEntries(3, 3, builder, "000101", 4, 0, "000010", 4, 1, "00000011");
        builder.add(66, "00000010");
        builder.add(67, "0000000");
        dcCodebook = builder.build();

        // Here (0, 0) gets the one-bit code "1" and (1, 1) the two-bit "01".
        builder = new CodeTableBuilder();
        CodeEntryWriter.addEntries(0, 0, builder, "1", 1, 0, "0001111", 1, 1, "01");
        CodeEntryWriter.addEntries(2, 0, builder, "0001110", 2, 1, "0001101", 2, 2, "001");
        CodeEntryWriter.addEntries(3, 0, builder, "000000111", 3, 1, "0001100", 3, 2, "0001011");
        CodeEntryWriter.addEntries(3, 3, builder, "00001", 4, 0, "000000110", 4, 1, "000000101");
        CodeEntryWriter.addEntries(4, 2, builder, "0001010", 4, 3, "000001", 5, 0, "0000000111");
        CodeEntryWriter.addEntries(5, 1, builder, "0000000110", 5, 2, "000000100", 5, 3, "0001001");
        CodeEntryWriter.addEntries(6, 0, builder, "00000000111", 6, 1, "00000000110", 6, 2, "0000000101");
        CodeEntryWriter.addEntries(6, 3, builder, "0001000", 7, 0, "000000000111", 7, 1, "000000000110");
        CodeEntryWriter.addEntries(7, 2, builder, "00000000101", 7, 3, "0000000100", 8, 0, "0000000000111");
        builder.add(129, "000000000101");
        builder.add(130, "000000000100");
        builder.add(131, "00000000100");
        acCodebook = builder.build();

        CodeTable[] header = new CodeTable[7];
        builder = new CodeTableBuilder();
        builder.add(0, "1");
        builder.add(1, "0");
        header[0] = builder.build();
        builder = CodeTableFactory.create("1", "01");
        builder.add(2, "00");
        header[1] = builder.build();
        // Like cbpTables[12], this table is built from create and finish alone, with finish
        // covering values 2 and 3.
        header[2] = CodeTableMerger.finish(CodeTableFactory.create("11", "10"), "01", 2, "00", 3);
        builder = CodeTableFactory.create("11", "10");
        builder.add(2, "01");
        header[3] = CodeTableMerger.finish(builder, "001", 3, "000", 4);
        builder = CodeTableFactory.create("11", "10");
        builder.add(2, "011");
        builder.add(3, "010");
        header[4] = CodeTableMerger.finish(builder, "001", 4, "000", 5);
        // Codes are out of value order: value 1 gets "000", a three-bit code like those of values
        // 2 to 6, while only value 0 has two bits.
        builder = CodeTableFactory.create("11", "000");
        builder.add(2, "001");
        builder.add(3, "011");
        builder.add(4, "010");
        header[5] = CodeTableMerger.finish(builder, "101", 5, "100", 6);
        // Values 0 to 6 get three-bit codes, then each further value adds one bit: 7 has four
        // bits, 12 has nine, and finish gives 13 ten bits and 14 eleven.
        builder = CodeTableFactory.create("111", "110");
        builder.add(2, "101");
        builder.add(3, "100");
        builder.add(4, "011");
        builder.add(5, "010");
        builder.add(6, "001");
        builder.add(7, "0001");
        builder.add(8, "00001");
        builder.add(9, "000001");
        builder.add(10, "0000001");
        builder.add(11, "00000001");
        builder.add(12, "000000001");
        header[6] = CodeTableMerger.finish(builder, "0000000001", 13, "00000000001", 14);
        headerTables = header;
    }
}
