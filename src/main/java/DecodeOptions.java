import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Decoding helpers shared by the readers: page addresses, hex text, tables and file names. */
class DecodeOptions {
    /** Opaque decoding switch; it stays zero. */
    static int mode = 0;

    /**
     * The partition of a 4-byte page address ("aa bb cc dd"): its top 10 bits, or 0 for a
     * wide address, whose 32 bits are all page number.
     */
    static int partitionOf(String address, boolean wide) {
        return wide ? 0 : (int) (addressValue(address) >>> 22);
    }

    /** The page number of a 4-byte page address: its low 22 bits, or all 32 for a wide one. */
    static long pageOf(String address, boolean wide) {
        return wide ? addressValue(address) : addressValue(address) & 0x3fffff;
    }

    private static long addressValue(String address) {
        return Long.parseLong(address.replace(" ", ""), 16);
    }

    /** Whether the table (in any schema, or in the one its name gives) exists in the database of the connection. */
    static boolean exists(String table, Connection connection) throws Exception {
        int dot = table.lastIndexOf('.');
        ResultSet rs = connection.getMetaData().getTables(null, dot < 0 ? null : table.substring(0, dot).toUpperCase(),
                table.substring(dot + 1).toUpperCase(), null);
        boolean found = rs.next();
        rs.close();
        return found;
    }

    /** The bytes written as hex pairs in the text. */
    static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** A suffix that makes a file name unique to the second it was made. */
    static String fileSuffix() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }
}
