/*
 * Runs PageStatsExporter against sample data files written once in each byte order, storing
 * statistics in an embedded Derby database under a temporary folder. Each test builds an exporter
 * that writes its summary text into a StringWriter and its rows into tables, points it at one data
 * file and object id, and then drives it in one of two ways. Either it loads a header page and
 * calls processHeader, or it queues index entries and calls processEntries, as a scan session
 * does. Results are checked through the summary text and through SQL queries compared with the
 * rows SampleData generated.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** PageStatsExporter over the sample data files, called the way the scan session calls it. */
public class PageStatsExporterTest {
    /**
     * The summary statement the EMP object must produce; three tests look for it in the written
     * text.
     */
    private static final String EMP_SUMMARY =
        "CREATE TABLE OBJ101 ( C1 NUMBER, C2 VARCHAR2, C3 DATE, C4 NUMBER, C5 CLOB, C6 RAW )";
    private static File root, little, big, db;
    /**
     * An instance field, so each test starts with an empty buffer, since JUnit 4 makes a new
     * instance per test.
     */
    private StringWriter text = new StringWriter();

    @BeforeClass
    public static void writeSamples() throws Exception {
        root = Files.createTempDirectory("pagestats").toFile();
        // Derby's log goes into the temporary folder, so it is deleted with the rest.
        System.setProperty("derby.stream.error.file", new File(root, "derby.log").getPath());
        little = new File(root, "little");
        big = new File(root, "big");
        db = new File(root, "db");
        SampleData.write(little, false);
        // The flag picks the set that the tests read with ByteOrder.BIG_ENDIAN and mark with
        // setBigEndian.
        SampleData.write(big, true);
    }

    @AfterClass
    public static void shutDown() throws Exception {
        try {
            // The database is shut down and FileOpener's files are closed before anything is
            // deleted.
            DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true");
        } catch (SQLException expected) {
            // Derby reports a shutdown as an exception
        }
        FileOpener.closeAll();
        // Paths are walked in reverse order, so each file is deleted before the folder that holds
        // it.
        for (File file : Files.walk(root.toPath()).sorted((a, b) -> b.compareTo(a)).map(p -> p.toFile())
                .toArray(File[]::new)) {
            file.delete();
        }
    }

    private static ArrayList partitions(File set, int... numbers) {
        // One PartitionInfo per number, each pointing at dataN.dat in the set with the sample page
        // size. A number left out is a partition the exporter does not know, as
        // anExtentInAPartitionNotFoundIsLeftOut relies on.
        ArrayList list = new ArrayList();
        for (int number : numbers) {
            PartitionInfo info = new PartitionInfo();
            info.partition = number;
            info.path = new File(set, "data" + number + ".dat").getPath();
            info.pageSize = SampleData.PAGE_SIZE;
            list.add(info);
        }
        return list;
    }

    /** An exporter with its tables made, reading object id with partition part as its own file. */
    private PageStatsExporter exporter(File set, boolean legacy, int part, long id, ArrayList partitions) {
        PageStatsExporter exporter = new PageStatsExporter(text, partitions);
        // The database host is set before createTables, which builds the tables there. Legacy mode
        // is turned on before the tables are made, giving the PS_STATS_ names the legacy test
        // queries.
        exporter.setDbHost(db.getPath());
        if (legacy) {
            exporter.enableLegacyMode();
        }
        assertTrue(exporter.createTables("STATS"));
        exporter.setBigEndian(set == big);
        exporter.fileId = id;
        exporter.filePartition = part;
        exporter.pageSize = SampleData.PAGE_SIZE;
        exporter.setFile(null, new File(set, "data" + part + ".dat").getPath());
        return exporter;
    }

    /** Loads the header page and runs the statistics as the session does. */
    private void runHeader(PageStatsExporter exporter, File set, int part, int page, ByteOrder order) throws Exception {
        // Reads one page at byte offset page × PAGE_SIZE into a buffer ordered like the set, then
        // hands it to the exporter's header object before processHeader.
        ByteBuffer buffer = ByteBuffer.allocate(SampleData.PAGE_SIZE).order(order);
        try (RandomAccessFile file = new RandomAccessFile(new File(set, "data" + part + ".dat"), "r")) {
            file.getChannel().read(buffer, (long) page * SampleData.PAGE_SIZE);
        }
        exporter.header.load(buffer);
        exporter.processHeader();
    }

    private static void entry(PageStatsExporter exporter, int part, int page) {
        // Each entry covers a single page of one partition; addEntry queues it for the next
        // processEntries call.
        IndexEntry entry = new IndexEntry();
        entry.partition = part;
        entry.startPage = page;
        entry.pageCount = 1;
        exporter.addEntry(entry);
    }

    /** A query's rows, each as its values joined by spaces. */
    private static List<String> query(String sql) throws Exception {
        // Columns after the first are appended with a space, and a null there shows as the word
        // null.
        List<String> values = new ArrayList<String>();
        try (Connection connection = DriverManager.getConnection("jdbc:derby:" + db)) {
            ResultSet rs = connection.createStatement().executeQuery(sql);
            while (rs.next()) {
                String row = rs.getString(1);
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                    row += " " + rs.getString(i);
                }
                values.add(row);
            }
        }
        return values;
    }

    /** A column of the generator's rows, sorted (cells rows come back in no set order). */
    private static List<String> column(String[][] rows, int column) {
        List<String> values = new ArrayList<String>();
        for (String[] row : rows) {
            // Nulls become empty strings, because sorting by natural order would throw on a null
            // element.
            values.add(row[column] == null ? "" : row[column]);
        }
        values.sort(null);
        return values;
    }

    @Test
    public void headerPageFillsTheFiveTablesAndNamesTheColumnTypes() throws Exception {
        // The header page of EMP in partition 1, with both partitions known and timestamp 42. The
        // record row therefore reads sequence 1, object 101, partition 1, timestamp 42 and cluster
        // 0.
        PageStatsExporter exporter = exporter(little, false, 1, SampleData.EMP, partitions(little, 1, 2));
        exporter.setTimestamp(42);
        runHeader(exporter, little, 1, SampleData.EMP_HEADER, ByteOrder.LITTLE_ENDIAN);

        assertTrue(text.toString(), text.toString().contains(EMP_SUMMARY));
        assertEquals(List.of("1 101 1 42 0"),
                query("SELECT SEQ, OBJ_ID, PART, TS, CLUSTER_NO FROM STATS_RECORDS"));
        // Each of the six columns counts five rows; only column 4 has an EMPTY_PCT of 20, that is
        // one empty value in five.
        assertEquals(List.of("5 0", "5 0", "5 0", "5 20", "5 0", "5 0"),
                query("SELECT ROW_COUNT, EMPTY_PCT FROM STATS_FIELDS ORDER BY COLUMN_NO"));
        assertEquals(List.of("305"), query("SELECT MAX_LENGTH FROM STATS_FIELDS WHERE COLUMN_NO = 5"));
        assertEquals(List.of("NUMBER", "VARCHAR2", "DATE", "NUMBER", "CLOB", "RAW"),
                query("SELECT TYPE_NAME FROM STATS_TYPES ORDER BY COLUMN_NO"));
        // Columns 2 to 4 of the cells equal SampleData's EMP rows once both are sorted, and the
        // five string rows all belong to column 6, the RAW column.
        assertEquals(column(SampleData.EMP_ROWS, 1), query("SELECT C2 FROM STATS_CELLS ORDER BY 1"));
        assertEquals(column(SampleData.EMP_ROWS, 2), query("SELECT C3 FROM STATS_CELLS ORDER BY 1"));
        assertEquals(column(SampleData.EMP_ROWS, 3), query("SELECT C4 FROM STATS_CELLS ORDER BY 1"));
        assertEquals(List.of("6", "6", "6", "6", "6"), query("SELECT COLUMN_NO FROM STATS_STRINGS"));
    }

    @Test
    public void bigEndianPagesGiveTheSameStatisticsAndAMisreadOrderNone() throws Exception {
        // The big-endian set gives the same EMP statistics when setBigEndian matches it.
        PageStatsExporter exporter = exporter(big, false, 1, SampleData.EMP, partitions(big, 1, 2));
        runHeader(exporter, big, 1, SampleData.EMP_HEADER, ByteOrder.BIG_ENDIAN);
        assertTrue(text.toString().contains(EMP_SUMMARY));
        assertEquals(column(SampleData.EMP_ROWS, 3), query("SELECT C4 FROM STATS_CELLS ORDER BY 1"));

        // After the text is cleared, processing the queued entries with the wrong byte order
        // writes no summary and no field rows for a second record.
        text.getBuffer().setLength(0);
        exporter.setBigEndian(false);
        exporter.processEntries();
        assertFalse(text.toString().contains("CREATE TABLE"));
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM STATS_FIELDS WHERE SEQ = 2"));
    }

    @Test
    public void pagesOfAnotherObjectAreNotTallied() throws Exception {
        // The exporter targets SALES_P1 while the entries also hold an EMP page and a page from
        // partition 2. The summary names object 102, and the cells hold just P1's timestamps.
        PageStatsExporter exporter = exporter(little, false, 1, SampleData.SALES_P1, partitions(little, 1, 2));
        exporter.clearEntries();
        entry(exporter, 1, SampleData.EMP_PAGE1);
        entry(exporter, 1, SampleData.P1_PAGE);
        entry(exporter, 2, SampleData.P2_PAGE);
        exporter.processEntries();
        assertTrue(text.toString().contains("CREATE TABLE OBJ102 ( C1 NUMBER, C2 NUMBER, C3 TIMESTAMP, C4 VARCHAR2 )"));
        assertEquals(column(SampleData.SALES_P1_ROWS, 2), query("SELECT C3 FROM STATS_CELLS ORDER BY 1"));
    }

    @Test
    public void keepAllTalliesTheDeletedRowButNoEmptySlot() throws Exception {
        // With keepAll on, ROW_COUNT for column 1 is 6 rather than the 5 of the default run, and
        // column 2 holds the five names listed.
        PageStatsExporter exporter = exporter(little, false, 1, SampleData.EMP, partitions(little, 1, 2));
        exporter.setKeepAll(true);
        runHeader(exporter, little, 1, SampleData.EMP_HEADER, ByteOrder.LITTLE_ENDIAN);
        assertEquals(List.of("6"), query("SELECT ROW_COUNT FROM STATS_FIELDS WHERE COLUMN_NO = 1"));
        assertEquals(List.of("ALLEN", "BLAKE", "JONES", "SMITH", "WARD"), query("SELECT C2 FROM STATS_CELLS ORDER BY 1"));
    }

    @Test
    public void clusterTablesAreTalliedOneModeEach() throws Exception {
        PageStatsExporter exporter = exporter(little, false, 1, SampleData.CLUSTER, partitions(little, 1, 2));
        // maxTables is cleared before the first pass, and processHeader sets it to 2 from the
        // cluster header. tableNumber 1 then selects the second table for a second pass over the
        // same page.
        exporter.maxTables = 0;
        runHeader(exporter, little, 1, SampleData.CLUSTER_HEADER, ByteOrder.LITTLE_ENDIAN);
        assertEquals(2, exporter.maxTables);
        exporter.tableNumber = 1;
        runHeader(exporter, little, 1, SampleData.CLUSTER_HEADER, ByteOrder.LITTLE_ENDIAN);

        // Each pass writes its own summary, tagged with its cluster table number, and its own
        // record row, with SEQ 1 and 2. The second record's cells match LOC's rows.
        String written = text.toString();
        assertTrue(written.contains("CREATE TABLE OBJ104 ( C1 NUMBER, C2 VARCHAR2 ) /* cluster table 0 of object 104"));
        assertTrue(written.contains("CREATE TABLE OBJ104 ( C1 NUMBER, C2 VARCHAR2, C3 DATE ) /* cluster table 1 of"));
        assertEquals(List.of("1 0", "2 1"), query("SELECT SEQ, CLUSTER_NO FROM STATS_RECORDS ORDER BY SEQ"));
        assertEquals(column(SampleData.LOC_ROWS, 1), query("SELECT C2 FROM STATS_CELLS WHERE SEQ = 2 ORDER BY 1"));
    }

    @Test
    public void anIndexPageSkipsTheObjectsStatistics() throws Exception {
        // An index page among EMP's entries stops the whole object: neither a summary nor a record
        // row is written.
        PageStatsExporter exporter = exporter(little, false, 1, SampleData.EMP, partitions(little, 1, 2));
        exporter.clearEntries();
        entry(exporter, 1, SampleData.EMP_PAGE1);
        entry(exporter, 1, SampleData.EMP_INDEX_PAGE);
        exporter.processEntries();
        assertFalse(text.toString().contains("CREATE TABLE"));
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM STATS_RECORDS"));
    }

    @Test
    public void anExtentInAPartitionNotFoundIsLeftOut() throws Exception {
        // Only partition 1 is listed, so EMP's extent in partition 2 is left out and column 1
        // counts 3 rows instead of 5.
        PageStatsExporter exporter = exporter(little, false, 1, SampleData.EMP, partitions(little, 1));
        runHeader(exporter, little, 1, SampleData.EMP_HEADER, ByteOrder.LITTLE_ENDIAN);
        assertTrue(text.toString().contains(EMP_SUMMARY));
        assertEquals(List.of("3"), query("SELECT ROW_COUNT FROM STATS_FIELDS WHERE COLUMN_NO = 1"));
    }

    @Test
    public void legacyNamesHoldTheStatisticsOfAKind35Header() throws Exception {
        // Legacy mode on partition 2's header for SALES_P2 writes to the PS_STATS_ tables: one
        // record for object 103, four field rows, a TIMESTAMP type for column 3, and no string
        // rows.
        PageStatsExporter exporter = exporter(little, true, 2, SampleData.SALES_P2, partitions(little, 1, 2));
        runHeader(exporter, little, 2, SampleData.P2_HEADER, ByteOrder.LITTLE_ENDIAN);
        assertTrue(text.toString().contains("CREATE TABLE OBJ103 ( C1 NUMBER, C2 NUMBER, C3 TIMESTAMP, C4 VARCHAR2 )"));
        assertEquals(List.of("103"), query("SELECT OBJ_ID FROM PS_STATS_REC"));
        assertEquals(List.of("4"), query("SELECT COUNT(*) FROM PS_STATS_FLD"));
        assertEquals(List.of("TIMESTAMP"), query("SELECT TYPE_NAME FROM PS_STATS_TYP WHERE COLUMN_NO = 3"));
        assertEquals(column(SampleData.SALES_P2_ROWS, 1), query("SELECT C2 FROM PS_STATS_CELLS ORDER BY 1"));
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM PS_STATS_STR"));
    }
}
