import java.sql.Connection;
import java.sql.PreparedStatement;

/** Parses the slots of a container's directory blocks. (stub, being written) */
class BlockParser {
    BlockParser(ByteBufferReader reader, int recordBytes, long blockLength, int tableId, Connection connection) { }
    void setTableId(int tableId) { }
    void setStatements(Connection connection, PreparedStatement rangeInsert, PreparedStatement indexInsert,
            PreparedStatement secondaryInsert) { }
    void setOffset(int offset) { }
    void parse() throws Exception { }
}
