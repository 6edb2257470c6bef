import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Writes sample data files in the page layout PageStatsExporter reads (see the README) and
 * their definitions file: data1.dat (partition 1), data2.dat (partition 2), definitions.txt.
 * The rows are the constants below, as they decode: numbers as text, dates and timestamps as
 * StringCodec writes them, CLOB as its text, RAW as hex. main writes the little-endian set
 * into samples/ (or its argument).
 */
public class SampleData {
    public static final int PAGE_SIZE = 2048;
    public static final long EMP = 101, SALES_P1 = 102, SALES_P2 = 103, CLUSTER = 104;
    /** Header pages: EMP (kind 16), SALES P1 (kind 35) and the cluster (kind 16) in data1.dat. */
    public static final int EMP_HEADER = 1, P1_HEADER = 2, CLUSTER_HEADER = 5;
    /** SALES P2's header page (kind 35) in data2.dat. */
    public static final int P2_HEADER = 1;
    /** Data pages: EMP's in data1.dat and in data2.dat, SALES P1's and the cluster's in data1.dat, P2's in data2.dat. */
    public static final int EMP_PAGE1 = 3, EMP_PAGE2 = 3, P1_PAGE = 4, CLUSTER_PAGE = 6, P2_PAGE = 2;
    /** An index page (byte 20 = 2) of EMP in data1.dat that no extent lists. */
    public static final int EMP_INDEX_PAGE = 7;

    public static final String[] EMP_COLUMNS = {
        "ID NUMBER", "NAME VARCHAR2", "HIRED DATE", "SALARY NUMBER", "NOTES CLOB", "BADGE RAW" };
    /** A NOTES value of 300 bytes, stored with the 254 length form. */
    public static final String LONG_NOTES = "Leads the research group; ".repeat(12).substring(0, 295) + " end.";
    /** EMP's live rows in page order: the first three in data1.dat, the last two in data2.dat. */
    public static final String[][] EMP_ROWS = {
        { "7369", "SMITH", "17-DEC-1980 00:00:00 AD", "800", "Clerk", "0102A3" },
        { "7499", "ALLEN", "20-FEB-1981 09:30:00 AD", "1600.5", "Salesman", "0203B4" },
        { "7566", "JONES", "02-APR-1981 14:05:09 AD", null, LONG_NOTES, "0304C5" },
        { "7698", "BLAKE", "01-MAY-1981 08:00:00 AD", "-250.75", "Manager", "0405D6" },
        { "7782", "CLARK", "09-JUN-1981 00:00:00 AD", "2450", "Manager", "0506E7" } };
    /** The deleted row (flag 0x3c), between ALLEN and JONES; a directory slot 65535 follows it. */
    public static final String[] EMP_DELETED = { "7521", "WARD", "22-FEB-1981 00:00:00 AD", "1250", "Gone", "0607F8" };

    public static final String[] SALES_COLUMNS = { "SALE_ID NUMBER", "AMOUNT NUMBER", "SOLD TIMESTAMP", "REGION VARCHAR2" };
    public static final String[][] SALES_P1_ROWS = {
        { "1", "100.25", "04-MAR-2021 10:20:30.500000000 AD", "NORTH" },
        { "2", "75", "05-MAR-2021 11:00:00.000000000 AD", "SOUTH" } };
    public static final String[][] SALES_P2_ROWS = {
        { "3", "12.5", "01-APR-2021 09:15:00.250000000 AD", "EAST" },
        { "4", "-3", "02-APR-2021 18:45:59.000000000 AD", "WEST" } };

    /** The cluster's tables: HR.DEPT (104_0) and HR.LOC (104_1), whose rows share one page. */
    public static final String[] DEPT_COLUMNS = { "DEPTNO NUMBER", "DNAME VARCHAR2" };
    public static final String[][] DEPT_ROWS = { { "10", "ACCOUNTING" }, { "20", "RESEARCH" }, { "30", "SALES" } };
    public static final String[] LOC_COLUMNS = { "DEPTNO NUMBER", "CITY VARCHAR2", "OPENED DATE" };
    public static final String[][] LOC_ROWS = {
        { "10", "NEW YORK", "01-JAN-1970 00:00:00 AD" }, { "20", "DALLAS", "15-JUL-1985 12:00:00 AD" } };

    private static ByteOrder order;

    public static void main(String[] args) throws IOException {
        write(new File(args.length > 0 ? args[0] : "samples"), false);
    }

    public static void write(File dir, boolean bigEndian) throws IOException {
        order = bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
        ByteBuffer[] one = file(1, 8), two = file(2, 4);
        header(one[EMP_HEADER], 16, EMP, 1, EMP_PAGE1, 2, EMP_PAGE2);
        header(one[P1_HEADER], 35, SALES_P1, 1, P1_PAGE);
        header(one[CLUSTER_HEADER], 16, CLUSTER, 1, CLUSTER_PAGE);
        header(two[P2_HEADER], 35, SALES_P2, 2, P2_PAGE);
        data(one[EMP_PAGE1], EMP, 1, 0, new int[] { 5 }, row(EMP_COLUMNS, EMP_ROWS[0], 0x2c),
                row(EMP_COLUMNS, EMP_ROWS[1], 0x2c), row(EMP_COLUMNS, EMP_DELETED, 0x3c), null,
                row(EMP_COLUMNS, EMP_ROWS[2], 0x2c));
        data(two[EMP_PAGE2], EMP, 1, 0, new int[] { 2 }, row(EMP_COLUMNS, EMP_ROWS[3], 0x2c),
                row(EMP_COLUMNS, EMP_ROWS[4], 0x2c));
        // SALES pages: two index entries and kind 32 (more than 16: 8 extra bytes before the data)
        data(one[P1_PAGE], SALES_P1, 2, 32, new int[] { 2 }, row(SALES_COLUMNS, SALES_P1_ROWS[0], 0x2c),
                row(SALES_COLUMNS, SALES_P1_ROWS[1], 0x2c));
        data(two[P2_PAGE], SALES_P2, 2, 32, new int[] { 2 }, row(SALES_COLUMNS, SALES_P2_ROWS[0], 0x2c),
                row(SALES_COLUMNS, SALES_P2_ROWS[1], 0x2c));
        data(one[CLUSTER_PAGE], CLUSTER, 0, 0, new int[] { 3, 2 }, row(DEPT_COLUMNS, DEPT_ROWS[0], 0x2c),
                row(DEPT_COLUMNS, DEPT_ROWS[1], 0x2c), row(DEPT_COLUMNS, DEPT_ROWS[2], 0x2c),
                row(LOC_COLUMNS, LOC_ROWS[0], 0x2c), row(LOC_COLUMNS, LOC_ROWS[1], 0x2c));
        data(one[EMP_INDEX_PAGE], EMP, 0, 0, new int[] { 1 }, row(EMP_COLUMNS, EMP_ROWS[0], 0x2c));
        one[EMP_INDEX_PAGE].put(20, (byte) 2);
        dir.mkdirs();
        save(new File(dir, "data1.dat"), one);
        save(new File(dir, "data2.dat"), two);
        try (PrintWriter out = new PrintWriter(new File(dir, "definitions.txt"), "UTF-8")) {
            group(out, "SCOTT.EMP 101", EMP_COLUMNS);
            group(out, "HR.SALES.P1 102", SALES_COLUMNS);
            group(out, "HR.SALES.P2 103", SALES_COLUMNS);
            group(out, "HR.DEPT 104_0", DEPT_COLUMNS);
            group(out, "HR.LOC 104_1", LOC_COLUMNS);
        }
    }

    /** data3.dat: object 105's only extent is a data page without rows, object 106's an index page. */
    public static void writeWithoutStats(File dir) throws IOException {
        ByteBuffer[] three = file(3, 5);
        header(three[1], 16, 105, 3, 2);
        data(three[2], 105, 0, 0, new int[] { 0 });
        header(three[3], 16, 106, 3, 4);
        data(three[4], 106, 0, 0, new int[] { 1 }, row(EMP_COLUMNS, EMP_ROWS[0], 0x2c));
        three[4].put(20, (byte) 2);
        save(new File(dir, "data3.dat"), three);
    }

    private static void group(PrintWriter out, String header, String[] columns) {
        out.println(header);
        out.println("(");
        for (String column : columns) {
            out.println(column);
        }
        out.println(")");
        out.println();
    }

    /** The pages of a data file; page 0 is its file header. */
    private static ByteBuffer[] file(int partition, int count) {
        ByteBuffer[] pages = new ByteBuffer[count];
        for (int i = 0; i < count; i++) {
            pages[i] = ByteBuffer.allocate(PAGE_SIZE).order(order);
        }
        pages[0].put(0, (byte) 11).putInt(28, partition).putInt(32, PAGE_SIZE);
        return pages;
    }

    private static void save(File file, ByteBuffer[] pages) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (ByteBuffer page : pages) {
                out.write(page.array());
            }
        }
    }

    /** A header page; extents are (partition, page) pairs of one page each. */
    private static void header(ByteBuffer page, int kind, long id, int... extents) {
        int at = kind == 16 ? 108 : 280;
        page.put(0, (byte) kind).putInt(24, (int) id).putInt(kind == 16 ? 92 : 264, extents.length / 2);
        for (int i = 0; i < extents.length; i += 2, at += 8) {
            page.putInt(at, extents[i] << 22 | extents[i + 1]).putInt(at + 4, 1);
        }
    }

    /** A data page: tables[i] rows per table; a null row leaves its directory slot at 65535. */
    private static void data(ByteBuffer page, long id, int indexCount, int kind, int[] tables, byte[]... rows) {
        int base = 44 + indexCount * 24 + (kind > 16 ? 8 : 0);
        page.put(0, (byte) 6).put(20, (byte) 1).putInt(24, (int) id).putShort(36, (short) indexCount);
        page.put(38, (byte) kind).put(base + 1, (byte) tables.length);
        int slot = 0, pos = PAGE_SIZE, dir = base + 14 + 4 * tables.length;
        for (int t = 0; t < tables.length; t++) {
            page.putShort(base + 14 + 4 * t, (short) slot).putShort(base + 16 + 4 * t, (short) tables[t]);
            slot += tables[t];
        }
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == null) {
                page.putShort(dir + 2 * i, (short) 65535);
                continue;
            }
            pos -= rows[i].length;
            page.position(pos);
            page.put(rows[i]);
            page.putShort(dir + 2 * i, (short) (pos - base));
        }
        page.putShort(base + 2, (short) (pos - base));
    }

    /** A row: flag byte, lock byte, field count, then the fields (length byte, 255 null, 254 + 16-bit length). */
    private static byte[] row(String[] columns, String[] values, int flag) {
        ByteBuffer row = ByteBuffer.allocate(PAGE_SIZE).order(order);
        row.put((byte) flag).put((byte) 0).put((byte) values.length);
        for (int i = 0; i < values.length; i++) {
            byte[] field = values[i] == null ? null : field(columns[i].split(" ")[1], values[i]);
            if (field == null) {
                row.put((byte) 255);
            } else if (field.length > 250) {
                row.put((byte) 254).putShort((short) field.length).put(field);
            } else {
                row.put((byte) field.length).put(field);
            }
        }
        byte[] bytes = new byte[row.position()];
        System.arraycopy(row.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    private static byte[] field(String type, String value) {
        switch (type) {
            case "NUMBER":
                return number(value);
            case "DATE":
            case "TIMESTAMP":
                return date(value);
            case "CLOB":
                byte[] text = value.getBytes(StandardCharsets.UTF_8);
                return ByteBuffer.allocate(5 + text.length).put(new byte[] { 0, 0x54, 0, 1, 1 }).put(text).array();
            case "RAW":
                return DecodeOptions.toBytes(value);
            default:
                return value.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** Base 100: exponent byte, digits + 1; negative: complemented, 0x66 terminator. */
    private static byte[] number(String value) {
        boolean negative = value.startsWith("-");
        String[] parts = (negative ? value.substring(1) : value).split("\\.");
        String whole = parts[0].length() % 2 == 1 ? "0" + parts[0] : parts[0];
        String fraction = parts.length < 2 ? "" : parts[1].length() % 2 == 1 ? parts[1] + "0" : parts[1];
        String digits = whole + fraction;
        int exponent = whole.length() / 2 - 1;
        for (; digits.startsWith("00"); exponent--) {
            digits = digits.substring(2);
        }
        while (digits.endsWith("00")) {
            digits = digits.substring(0, digits.length() - 2);
        }
        ByteBuffer bytes = ByteBuffer.allocate(digits.length() / 2 + 2);
        bytes.put((byte) (negative ? 0x3e - exponent : 0xc1 + exponent));
        for (int i = 0; i < digits.length(); i += 2) {
            int digit = Integer.parseInt(digits.substring(i, i + 2));
            bytes.put((byte) (negative ? 101 - digit : digit + 1));
        }
        if (negative) {
            bytes.put((byte) 0x66);
        }
        byte[] result = new byte[bytes.position()];
        System.arraycopy(bytes.array(), 0, result, 0, result.length);
        return result;
    }

    /** DD-MON-YYYY HH:MM:SS[.NNNNNNNNN] AD as 7 bytes (DATE) or 11 bytes (TIMESTAMP). */
    private static byte[] date(String text) {
        int year = Integer.parseInt(text.substring(7, 11));
        int month = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC".indexOf(text.substring(3, 6)) / 3 + 1;
        ByteBuffer bytes = ByteBuffer.allocate(text.charAt(20) == '.' ? 11 : 7);
        bytes.put((byte) (100 + year / 100)).put((byte) (100 + year % 100)).put((byte) month);
        bytes.put((byte) Integer.parseInt(text.substring(0, 2)));
        for (int at = 12; at < 20; at += 3) {
            bytes.put((byte) (Integer.parseInt(text.substring(at, at + 2)) + 1));
        }
        if (bytes.capacity() == 11) {
            bytes.putInt(Integer.parseInt(text.substring(21, 30)));
        }
        return bytes.array();
    }
}
