import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The report: DatabaseDumper over a work database in a temp folder. */
public class DatabaseDumperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String work;
    private PrintStream err;
    private ByteArrayOutputStream errors = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        work = new File(tmp.getRoot(), "work").getPath();
        Config.workDbFolder = work;
        Config.reportName = new File(tmp.getRoot(), "report").getPath();
        Config.reportVersion = 9;
        err = System.err;
    }

    @After
    public void tearDown() {
        System.setErr(err);
        try {
            DriverManager.getConnection("jdbc:derby:" + work + ";shutdown=true");
        } catch (SQLException expected) {
            // Derby reports a shutdown as an exception
        }
    }

    private Connection workDb() throws SQLException {
        return DriverManager.getConnection("jdbc:derby:" + work + ";create=true");
    }

    /** Runs the report with System.err caught; returns the report's text, or null when it fails. */
    private String run() throws Exception {
        DatabaseDumper dumper = new DatabaseDumper(AppContext.log);
        dumper.setVerbose(true);
        errors.reset();
        System.setErr(new PrintStream(errors, true));
        boolean done = dumper.runAll();
        System.setErr(err);
        return done ? new String(Files.readAllBytes(Paths.get(dumper.getFilePath()))) : null;
    }

    /** The lines of section n, its title first. */
    private static String[] section(String report, int n) {
        int start = report.indexOf("Section " + n + ":");
        int end = report.indexOf("\nSection ", start);
        return report.substring(start, end < 0 ? report.length() : end).trim().split("\\R+");
    }

    @Test
    public void reportsAScanSessionInAllItsSections() throws Exception {
        File dir = tmp.getRoot();
        SampleData.write(dir, false);
        AppSettings.dataFiles.clear();
        AppSettings.dataFiles.add(new File(dir, "data1.dat").getPath());
        AppSettings.dataFiles.add(new File(dir, "data2.dat").getPath());
        AppSettings.workDbFolder = work;
        Session session = new Session(1);
        session.index();
        session.computeStats();

        String report = run();
        assertEquals("", errors.toString());
        for (int n = 1; n <= 71; n++) {
            // sections 7 and 10 write nothing
            assertEquals(n != 7 && n != 10, report.contains("Section " + n + ":"));
        }
        // section 1: every column of EMP with its type, section 6: every object of the scan
        String columns = String.join("\n", section(report, 1));
        for (int c = 1; c <= SampleData.EMP_COLUMNS.length; c++) {
            assertTrue(columns, columns.contains("OBJ" + SampleData.EMP + "_0.C" + c + " "));
        }
        String objects = String.join("\n", section(report, 6));
        for (long id : new long[] { SampleData.EMP, SampleData.SALES_P1, SampleData.SALES_P2, SampleData.CLUSTER }) {
            assertTrue(objects, objects.contains("OBJ" + id + "_"));
        }
        // a second run finds the helper tables of the first and makes them anew
        assertEquals(String.join("\n", section(report, 1)), String.join("\n", section(run(), 1)));
    }

    @Test
    public void skipsASectionPastTheVersionSetting() throws Exception {
        workDb().close();
        String[] full = section(run(), 8);
        Config.reportVersion = 10;
        String report = run();
        String[] skipped = section(report, 8);
        // the title and the skip notice instead of the heading, the legend and the rows
        assertEquals(2, skipped.length);
        assertEquals(full[0], skipped[0]);
        assertTrue(full.length > 2);
        assertNotEquals(full[1], skipped[1]);
        // section 9 has no limit below stage 12
        assertTrue(section(report, 9).length > 2);
    }

    @Test
    public void stopsWhenTheImportFails() throws Exception {
        try (Connection connection = workDb()) {
            // statistics of another layout: the import reads columns it lacks
            connection.createStatement().execute("CREATE TABLE STATS_RECORDS (SEQ BIGINT, OBJ_ID BIGINT)");
        }
        assertEquals(null, run());
        assertTrue(errors.toString(), errors.toString().contains("CLUSTER_NO"));
    }

    @Test
    public void logsAFailingSectionAndGoesOn() throws Exception {
        // an empty work database: the sample cells and strings of the statistics are not there
        workDb().close();
        String report = run();
        assertTrue(errors.toString(), errors.toString().contains("STATS_CELLS"));
        assertTrue(errors.toString(), errors.toString().contains("STATS_STRINGS"));
        assertEquals(1, section(report, 66).length);
        assertTrue(report.contains("Section 71:"));
    }
}
