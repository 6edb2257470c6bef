import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Parses the slots of a container's secondary blocks: a slot of type 6 (byte 2) holds more ranges of the entry
 * whose id is at 60, laid out as in a directory slot, the first of them being the entry's range number (SEQ)
 * given by the uint at 8. Slots of any other type are skipped.
 */
class SecondaryRecord {
    private final int tableId;
    private final ByteBufferReader reader;
    private final PreparedStatement insert;
    private int offset;

    SecondaryRecord(int tableId, ByteBufferReader reader, Connection connection, PreparedStatement insert, long slotBytes) {
        this.tableId = tableId;
        this.reader = reader;
        this.insert = insert;
    }

    /** The position of the slot to parse in the reader's buffer. */
    void setOffset(int offset) {
        this.offset = offset;
    }

    void parse() throws Exception {
        if (reader.readByte(offset + 2) != 6) {
            return;
        }
        BlockParser.storeRanges(reader, offset, tableId, reader.readLong(offset + 60), reader.uintAt(offset + 8),
                reader.ushortAt(offset + 6), insert);
    }
}
