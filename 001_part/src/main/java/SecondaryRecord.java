import java.sql.Connection;
import java.sql.PreparedStatement;

/** Parses the slots of a container's secondary blocks. (stub, being written) */
class SecondaryRecord {
    SecondaryRecord(int tableId, ByteBufferReader reader, Connection connection, PreparedStatement insert, long slotBytes) { }
    void setOffset(int offset) { }
    void parse() throws Exception { }
}
