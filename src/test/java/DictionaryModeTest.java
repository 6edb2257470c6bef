import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Dictionary mode through the real window: browse, view, unloads, search, report, loads and about. */
public class DictionaryModeTest {
    static File dir;
    static ApplicationFrame frame;
    static JTree tree;
    static String[] tables;

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("dictionary").toFile();
        SampleData.write(dir, false);
        AppSettings.dataFiles.clear();
        AppSettings.dataFiles.add(new File(dir, "data1.dat").getPath());
        AppSettings.dataFiles.add(new File(dir, "data2.dat").getPath());
        AppSettings.definitionsFile = new File(dir, "definitions.txt").getPath();
        AppSettings.workDbFolder = new File(dir, "work").getPath();
        AppSettings.outputFolder = dir.getPath();
        frame = Gui.call(() -> {
            ApplicationFrame f = new ApplicationFrame();
            f.setVisible(true);
            f.firstActionPerformed(null);
            return f;
        });
        tree = Gui.find(frame.getContentPane(), JTree.class);
        String session = AppState.session.getRootName();
        String schemas = Gui.call(() -> tree.getModel().getChild(tree.getModel().getChild(tree.getModel().getRoot(), 0), 0).toString());
        TreePath hr = Gui.path(tree, session, schemas, "HR");
        String tablesNode = Gui.call(() -> tree.getModel().getChild(hr.getLastPathComponent(), 0).toString());
        tables = new String[] { session, schemas, null, tablesNode };
        new File(CredentialDialog.PROFILE).delete();
    }

    @AfterClass
    public static void stop() throws Exception {
        Gui.run(() -> ApplicationFrame.dispatchClose(frame, null));
        new File(CredentialDialog.PROFILE).delete();
    }

    static TreePath table(String owner, String... rest) throws Exception {
        String[] path = new String[4 + rest.length];
        System.arraycopy(tables, 0, path, 0, 4);
        path[2] = owner;
        System.arraycopy(rest, 0, path, 4, rest.length);
        return Gui.path(tree, path);
    }

    static List<String> lines(String name) throws Exception {
        File file = new File(dir, name);
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(100);
        }
        return Files.readAllLines(file.toPath());
    }

    static String quoted(String[] row) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < row.length; i++) {
            line.append(i == 0 ? "\"" : " \"").append(row[i] == null ? "" : row[i]).append('"');
        }
        return line.toString();
    }

    @Test
    public void schemasTablesAndPartitions() throws Exception {
        assertEquals("[SCOTT, HR]", Gui.children(tree, Gui.path(tree, tables[0], tables[1])));
        assertEquals("[SALES, DEPT, LOC]", Gui.children(tree, table("HR")));
        assertEquals("[P1, P2]", Gui.children(tree, table("HR", "SALES")));
    }

    @Test
    public void viewShowsTheRowsWithBoundLargeObjects() throws Exception {
        Gui.doubleClick(tree, table("SCOTT", "EMP"));
        Gui.run(() -> {
            JTable view = Gui.find(Gui.find(frame.getContentPane(), FileTablePanel.class), JTable.class);
            assertEquals("NAME", view.getColumnName(1));
            assertEquals(5, view.getRowCount());
            assertEquals("-250.75", view.getValueAt(3, 3));
            assertEquals("", view.getValueAt(2, 3));
            assertTrue(view.getValueAt(0, 4).toString().startsWith("CLOB"));
        });
        AppSettings.passThrough = true;
        Gui.doubleClick(tree, table("SCOTT", "EMP"));
        AppSettings.passThrough = false;
        Gui.run(() -> {
            JTable view = Gui.find(Gui.find(frame.getContentPane(), FileTablePanel.class), JTable.class);
            JTableHeader header = view.getTableHeader();
            java.awt.Rectangle r = header.getHeaderRect(4);
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    0, 0, r.x + 2, r.y + 2, 1, false);
            header.dispatchEvent(click);
            assertEquals("7369", view.getValueAt(0, 0));
            assertEquals("7499", view.getValueAt(4, 0));
            header.dispatchEvent(click);
            assertEquals("7499", view.getValueAt(0, 0));
        });
    }

    @Test
    public void editSaveAndReportWriteTheTable() throws Exception {
        Gui.menu(tree, table("HR", "SALES", "P2"), 2);
        ScanModeTest.unloaded(false);
        assertEquals(quoted(SampleData.SALES_P2_ROWS[1]), lines("HR_SALES_P2.txt").get(1));
        File chosen = new File(dir, "saved.txt");
        Gui.menu(tree, table("SCOTT", "EMP"), 3);
        Gui.choose(chosen);
        ScanModeTest.unloaded(true);
        assertEquals(quoted(SampleData.EMP_ROWS[0]).replace("Clerk", ""), lines("saved.txt").get(0));
        Gui.menu(tree, table("HR", "LOC"), 6);
        ScanModeTest.unloaded(true);
        assertEquals("INSERT INTO HR.LOC VALUES ('20', 'DALLAS', '15-JUL-1985 12:00:00 AD');", lines("HR_LOC.sql").get(2));
    }

    @Test
    public void listAndSearchUnloadTheTablesObjects() throws Exception {
        Gui.menu(tree, table("HR", "SALES"), 4);
        ScanModeTest.unloaded(false);
        List<String> rows = lines("HR_SALES.txt_records.txt");
        assertEquals(4, rows.size());
        assertEquals(quoted(SampleData.SALES_P2_ROWS[0]), rows.get(2));
        Gui.menu(tree, table("HR", "SALES"), 5);
        assertTrue(Gui.message().contains("partitioned"));
        Gui.menu(tree, table("HR", "DEPT"), 5);
        Gui.input("ten");
        assertTrue(Gui.message().contains("number"));
        Gui.menu(tree, table("HR", "LOC"), 5);
        Gui.input("104");
        ScanModeTest.unloaded(false);
        assertEquals(quoted(SampleData.LOC_ROWS[0]), lines("HR_LOC.txt_records.txt").get(0));
        Gui.menu(tree, table("HR", "DEPT"), 5);
        Gui.input("999");
        assertTrue(Gui.message().startsWith("999 "));
    }

    @Test
    public void openFileAndCopyLoadIntoTheTarget() throws Exception {
        String target = "jdbc:derby:" + new File(dir, "target") + ";create=true";
        Gui.menu(tree, table("SCOTT", "EMP"), 1);
        CredentialDialog credentials = (CredentialDialog) Gui.window(CredentialDialog.class);
        Gui.run(() -> credentials.urlField.setText(target));
        Gui.later(credentials::connect);
        EntryEditorDialog editor = (EntryEditorDialog) Gui.window(EntryEditorDialog.class);
        Gui.run(() -> {
            editor.run();
            assertEquals("5 rows loaded into SCOTT.EMP. ", editor.status.getText());
            editor.run();
            assertTrue(editor.status.getText().contains("already exists"));
            editor.statements.setText(editor.statements.getText().replace("SCOTT.EMP", "HR.EMP"));
            editor.run();
            assertEquals("5 rows loaded into HR.EMP. ", editor.status.getText());
            editor.dispose();
        });
        assertEquals(5, ScanModeTest.count(target, "SCOTT.EMP"));
        Gui.menu(tree, Gui.path(tree, tables[0], tables[1], "HR"), 0);
        EntryEditorDialog copy = (EntryEditorDialog) Gui.window(EntryEditorDialog.class);
        Gui.run(() -> {
            copy.statements.setText(copy.statements.getText().replace("INSERT INTO HR.DEPT", "INSERT INTO HR.NOPE"));
            copy.run();
            assertTrue(copy.status.getText().startsWith("4 rows loaded into HR.SALES. Failed: "));
            copy.dispose();
        });
        assertEquals(4, ScanModeTest.count(target, "HR.SALES"));
    }

    @Test
    public void aboutShowsTheSchemasDefinitions() throws Exception {
        Gui.menu(tree, Gui.path(tree, tables[0], tables[1], "HR"), 1);
        ButtonController about = (ButtonController) Gui.window(ButtonController.class);
        Gui.run(() -> {
            String text = Gui.find(about.getContentPane(), JTextArea.class).getText();
            assertTrue(text.startsWith("HR.SALES.P1 102\n(\nSALE_ID NUMBER\n"));
            assertTrue(text.contains("HR.LOC 104_1\n(\nDEPTNO NUMBER\nCITY VARCHAR2\nOPENED DATE\n)"));
            about.dispose();
        });
    }
}
