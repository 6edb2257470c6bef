import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Parses the entry slots of a container's directory blocks. A slot holds: kind (byte 3: 0 file, 1 alias,
 * 2 system), name length (ushort at 4), ranges held (ushort at 6), range count (uint at 8), parent id (long at 16),
 * length (long at 24), block count (long at 32), entry id (long at 60), the ranges from 68 (16 bytes each: long
 * container id, uint first block, uint block count) and then the name in UTF-8.
 */
class BlockParser {
    static final int RANGES_AT = 68;
    static final int RANGE_BYTES = 16;

    private final ByteBufferReader reader;
    private int tableId;
    private PreparedStatement rangeInsert;
    private PreparedStatement indexInsert;
    private PreparedStatement secondaryInsert;
    private int offset;

    BlockParser(ByteBufferReader reader, int recordBytes, long blockLength, int tableId, Connection connection) {
        this.reader = reader;
        this.tableId = tableId;
    }

    void setTableId(int tableId) {
        this.tableId = tableId;
    }

    void setStatements(Connection connection, PreparedStatement rangeInsert, PreparedStatement indexInsert,
            PreparedStatement secondaryInsert) {
        this.rangeInsert = rangeInsert;
        this.indexInsert = indexInsert;
        this.secondaryInsert = secondaryInsert;
    }

    /** The position of the slot to parse in the reader's buffer. */
    void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Stores the slot's entry at once (the loader counts its rows before the batches run): an alias through
     * secondaryInsert, any other entry through indexInsert and each range the slot holds through rangeInsert.
     */
    void parse() throws Exception {
        int kind = reader.byteAt(offset + 3);
        int held = reader.ushortAt(offset + 6);
        long entryId = reader.readLong(offset + 60);
        long parentId = reader.readLong(offset + 16);
        String name = name(reader, offset, held);
        if (kind == 1) {
            secondaryInsert.setInt(1, tableId);
            secondaryInsert.setLong(2, entryId);
            secondaryInsert.setLong(3, parentId);
            secondaryInsert.setString(4, name);
            secondaryInsert.executeUpdate();
            return;
        }
        indexInsert.setInt(1, tableId);
        indexInsert.setLong(2, entryId);
        indexInsert.setLong(3, parentId);
        indexInsert.setInt(4, kind);
        indexInsert.setString(5, name);
        indexInsert.setLong(6, reader.readLong(offset + 24));
        indexInsert.setInt(7, (int) reader.uintAt(offset + 8));
        indexInsert.setLong(8, reader.readLong(offset + 32));
        indexInsert.executeUpdate();
        storeRanges(reader, offset, tableId, entryId, 0, held, rangeInsert);
    }

    private static String name(ByteBufferReader reader, int slot, int held) {
        byte[] bytes = new byte[reader.ushortAt(slot + 4)];
        int at = slot + RANGES_AT + held * RANGE_BYTES;
        for (int n = 0; n < bytes.length; n++) {
            bytes[n] = reader.readByte(at + n);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Stores the held ranges of the slot as SEQ firstSeq and on: table, entry, SEQ, container, block, count. */
    static void storeRanges(ByteBufferReader reader, int slot, int tableId, long entryId, long firstSeq, int held,
            PreparedStatement insert) throws Exception {
        for (int n = 0; n < held; n++) {
            int at = slot + RANGES_AT + n * RANGE_BYTES;
            insert.setInt(1, tableId);
            insert.setLong(2, entryId);
            insert.setInt(3, (int) (firstSeq + n));
            insert.setLong(4, reader.readLong(at));
            insert.setLong(5, reader.uintAt(at + 8));
            insert.setLong(6, reader.uintAt(at + 12));
            insert.addBatch();
        }
        insert.executeBatch();
    }
}
