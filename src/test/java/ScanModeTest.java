/*
 * Drives the application window end to end over sample files written into a temporary directory,
 * checking indexing, statistics, detail views, unloads to text and SQL, and loads into a Derby
 * target. Fixed name order runs the steps as step1 through step7, so step4 comes before step5
 * whatever their order in the class. The static fields carry one window, tree and session through
 * every step. Later steps need the index and statistics folders that step1 and step2 build. step7
 * deletes work-database rows, so it has to run last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Scan mode through the real window: index, stats, details, unloads, loads and their warnings. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScanModeTest {
    /**
     * Static because JUnit makes a new instance per test; all four fields are set once in start
     * and read by every step.
     */
    static File dir;
    static ApplicationFrame frame;
    static JTree tree;
    static String session;

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("scan").toFile();
        SampleData.write(dir, false);
        // data3.dat adds object 105, whose extent is a row-less data page, and 106, whose only
        // extent is an index page; step1 expects both in the index, step2 leaves both out of the
        // statistics, and step3 expects OBJ106 to have none.
        SampleData.writeWithoutStats(dir);
        // Cleared first so that only the three sample files, in this order, are scanned.
        AppSettings.dataFiles.clear();
        AppSettings.dataFiles.add(new File(dir, "data1.dat").getPath());
        AppSettings.dataFiles.add(new File(dir, "data2.dat").getPath());
        AppSettings.dataFiles.add(new File(dir, "data3.dat").getPath());
        AppSettings.workDbFolder = new File(dir, "work").getPath();
        AppSettings.outputFolder = dir.getPath();
        // The frame is built on the event thread and its second action is triggered before the
        // tree is looked up, so the session node exists by the time getRootName is read.
        frame = Gui.call(() -> {
            ApplicationFrame f = new ApplicationFrame();
            f.setVisible(true);
            f.secondActionPerformed(null);
            return f;
        });
        tree = Gui.find(frame.getContentPane(), JTree.class);
        session = AppState.session.getRootName();
        // Deleted here and again in stop, so no credential profile from an earlier run exists
        // while the steps run.
        new File(CredentialDialog.PROFILE).delete();
    }

    @AfterClass
    public static void stop() throws Exception {
        Gui.run(() -> ApplicationFrame.dispatchClose(frame, null));
        new File(CredentialDialog.PROFILE).delete();
    }

    /**
     * Child 0 of the session node is the index folder and child 1 the statistics folder, as step1
     * and step2 assert.
     */
    static String folder(int index) throws Exception {
        TreePath path = Gui.path(tree, session);
        return Gui.call(() -> tree.getModel().getChild(path.getLastPathComponent(), index).toString());
    }

    static String contents(String name) throws Exception {
        File file = new File(dir, name);
        // Polls every 100 ms for up to 10 seconds; if the file never appears, readAllBytes throws
        // and the step fails.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(100);
        }
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static int count(String url, String table) throws Exception {
        try (Connection c = DriverManager.getConnection(url)) {
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Runs the unload the window starts and waits until its log says it has ended. */
    static void unloaded(boolean pressStart) throws Exception {
        // With pressStart false, the menu item starts the unload by itself (step5); step6 presses
        // start after choosing a file. The title check also gives up after about 10 seconds.
        DownloadWindow window = (DownloadWindow) Gui.window(DownloadWindow.class);
        FileBatchPanel panel = (FileBatchPanel) window.getContentPane();
        if (pressStart) {
            Gui.run(() -> panel.firstActionPerformed(null));
        }
        for (int i = 0; i < 100 && !Gui.call(() -> window.getTitle().endsWith("finished")); i++) {
            Thread.sleep(100);
        }
        Gui.run(() -> panel.secondActionPerformed(null));
    }

    /** Loads the saved-objects item again and checks what the editor says. */
    static void loadAgain(TreePath saved, int index, String said) throws Exception {
        // Runs item 0 of the menu on the saved child at index, then runs the editor that opens and
        // compares its status on the event thread.
        Gui.menu(tree, saved.pathByAddingChild(Gui.call(() -> tree.getModel().getChild(saved.getLastPathComponent(), index))), 0);
        EntryEditorDialog again = (EntryEditorDialog) Gui.window(EntryEditorDialog.class);
        Gui.run(() -> {
            again.run();
            assertEquals(said, again.status.getText());
            again.dispose();
        });
    }

    @Test
    public void step1IndexListsEveryObject() throws Exception {
        Gui.menu(tree, Gui.path(tree, session), 2);
        Gui.window(ProgressDialog.class);
        Gui.gone(ProgressDialog.class);
        Thread.sleep(300);
        // OBJ101 to OBJ104 come from the header pages in data1.dat and data2.dat, and OBJ105 and
        // OBJ106 from data3.dat, so the work database also holds 6 objects.
        assertEquals("[OBJ101, OBJ102, OBJ103, OBJ104, OBJ105, OBJ106]", Gui.children(tree, Gui.path(tree, session, folder(0))));
        assertEquals(6, count("jdbc:derby:" + AppSettings.workDbFolder, "SCAN_OBJECTS"));
        // indexing again with the folder open shows each object once
        int rows = Gui.call(tree::getRowCount);
        Gui.menu(tree, Gui.path(tree, session), 2);
        Gui.window(ProgressDialog.class);
        Gui.gone(ProgressDialog.class);
        Thread.sleep(300);
        Gui.path(tree, session, folder(0));
        assertEquals(rows, (int) Gui.call(tree::getRowCount));
    }

    @Test
    public void step2StatsListOneEntryPerClusterTable() throws Exception {
        Gui.menu(tree, Gui.path(tree, session), 1);
        Gui.window(ProgressDialog.class);
        Gui.gone(ProgressDialog.class);
        Thread.sleep(300);
        // The cluster page holds 3 DEPT rows and then 2 LOC rows, so object 104 becomes two
        // entries, 104_0 and 104_1.
        assertEquals("[OBJ101, OBJ102, OBJ103, OBJ104_0, OBJ104_1]", Gui.children(tree, Gui.path(tree, session, folder(1))));
        assertEquals(6, count("jdbc:derby:" + AppSettings.workDbFolder, "STATS_RECORDS"));
    }

    @Test
    public void step3FetchShowsTheTablesDetails() throws Exception {
        Gui.doubleClick(tree, Gui.path(tree, session, folder(1), "OBJ104_1"));
        PageDetailPanel detail = null;
        // Polls up to 50 times with no sleep until the detail panel is found.
        for (int i = 0; i < 50 && detail == null; i++) {
            detail = Gui.call(() -> Gui.find(frame.getContentPane(), PageDetailPanel.class));
        }
        PageDetailPanel shown = detail;
        Gui.run(() -> {
            List<JTable> tables = Gui.findAll(shown, JTable.class);
            assertEquals(3, tables.get(0).getRowCount());
            assertEquals("NEW YORK", tables.get(1).getValueAt(0, 1));
            assertEquals("DATE", tables.get(2).getValueAt(2, 1));
            // LOC has three columns with OPENED, a DATE, third and NEW YORK as its first city; the
            // DDL names the columns C1 to C3.
            assertTrue(Gui.find(shown, JTextArea.class).getText().contains("CREATE TABLE OBJ104 ( C1 NUMBER, C2 VARCHAR2, C3 DATE )"));
        });
        // OBJ102 is SALES partition 1, whose first row has region NORTH in column 3.
        Gui.menu(tree, Gui.path(tree, session, folder(0), "OBJ102"), 0);
        Thread.sleep(300);
        Gui.run(() -> assertEquals("NORTH", Gui.findAll(Gui.find(frame.getContentPane(), PageDetailPanel.class),
                JTable.class).get(1).getValueAt(0, 3)));
        Gui.menu(tree, Gui.path(tree, session, folder(0), "OBJ106"), 0);
        // OBJ106 has only an index page, so it got no statistics in step2.
        assertTrue(Gui.message().contains("no statistics"));
    }

    @Test
    public void step5DeleteItemUnloadsBesideTheSession() throws Exception {
        Gui.menu(tree, Gui.path(tree, session, folder(0), "OBJ101"), 2);
        unloaded(false);
        assertTrue(contents("OBJ101.txt").startsWith("\"7369\" \"SMITH\" \"17-DEC-1980 00:00:00 AD\" \"800\" \"\" \"0102A3\""));
        Gui.menu(tree, Gui.path(tree, session, folder(1), "OBJ104_1"), 2);
        unloaded(false);
        assertTrue(contents("OBJ104_1.txt").contains("\"20\" \"DALLAS\" \"15-JUL-1985 12:00:00 AD\""));
        assertTrue(contents("OBJ104_1.sql").contains("INSERT INTO OBJ104_1 VALUES ('10', 'NEW YORK',"));
    }

    @Test
    public void step6RemoveItemUnloadsToAChosenFile() throws Exception {
        File chosen = new File(dir, "chosen.txt");
        // OBJ103 is SALES partition 2; its last row is the one with WEST.
        Gui.menu(tree, Gui.path(tree, session, folder(0), "OBJ103"), 3);
        Gui.choose(chosen);
        unloaded(true);
        assertTrue(contents("chosen.txt").contains("\"4\" \"-3\" \"02-APR-2021 18:45:59.000000000 AD\" \"WEST\""));
    }

    @Test
    public void step4ExportLoadsIntoTheTargetAndASavedIdLoadsAgain() throws Exception {
        String target = "jdbc:derby:" + new File(dir, "target") + ";create=true";
        Gui.menu(tree, Gui.path(tree, session, folder(0), "OBJ101"), 1);
        CredentialDialog credentials = (CredentialDialog) Gui.window(CredentialDialog.class);
        Gui.run(() -> {
            // Without create=true the missing database can't be opened, so the dialog reports no
            // connection and keeps the URL field for the second try.
            credentials.urlField.setText("jdbc:derby:" + new File(dir, "missing"));
            credentials.connect();
            assertTrue(credentials.status.getText().startsWith("No connection"));
            credentials.urlField.setText(target);
        });
        // Queued instead of waited on, so the test can go on to find the editor dialog that
        // connecting opens.
        Gui.later(credentials::connect);
        EntryEditorDialog editor = (EntryEditorDialog) Gui.window(EntryEditorDialog.class);
        Gui.run(() -> {
            editor.run();
            // Five rows: EMP's live rows in both files; the deleted WARD row is not loaded.
            assertEquals("5 rows loaded into OBJ101. ", editor.status.getText());
            editor.dispose();
        });
        assertEquals(5, count(target, "OBJ101"));

        Gui.menu(tree, Gui.path(tree, session, folder(1), "OBJ104_1"), 1);
        EntryEditorDialog second = (EntryEditorDialog) Gui.window(EntryEditorDialog.class);
        Gui.run(() -> {
            assertTrue(second.statements.getText().startsWith("CREATE TABLE OBJ104_1 ("));
            second.run();
            second.dispose();
        });
        assertEquals(2, count(target, "OBJ104_1"));

        TreePath sessionPath = Gui.path(tree, session);
        Gui.run(() -> tree.collapsePath(sessionPath));
        // Root child 1 is the saved-objects folder; the two loads above leave OBJ101 and OBJ104 in
        // it.
        TreePath saved = Gui.path(tree, Gui.call(() -> tree.getModel().getChild(tree.getModel().getRoot(), 1).toString()));
        Gui.run(() -> tree.expandPath(saved));
        assertEquals("[OBJ101, OBJ104]", Gui.children(tree, saved));
        // Loading again still leaves 5 and 2 rows in the target, so a repeated load doesn't add
        // rows to the earlier ones.
        loadAgain(saved, 0, "5 rows loaded into OBJ101. ");
        assertEquals(5, count(target, "OBJ101"));
        loadAgain(saved, 1, "2 rows loaded into OBJ104_1. ");
        assertEquals(2, count(target, "OBJ104_1"));
    }

    @Test
    public void step7WarningsForNoDescriptionAndNotLocated() throws Exception {
        // Removing OBJ102's texts makes its index item warn about a missing description and its
        // statistics item warn that it isn't located; this data stays deleted, which is why this
        // step is last.
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + AppSettings.workDbFolder)) {
            c.createStatement().execute("DELETE FROM SCAN_TEXTS WHERE OBJ_ID = 102");
        }
        Gui.menu(tree, Gui.path(tree, session, folder(0), "OBJ102"), 2);
        assertTrue(Gui.message().contains("description"));
        Gui.menu(tree, Gui.path(tree, session, folder(1), "OBJ102"), 2);
        assertTrue(Gui.message().contains("located"));
    }
}
