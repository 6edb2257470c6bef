/*
 * Drives the real ApplicationFrame, its SettingsPanel and its message panel on the Swing event
 * thread through the Gui helpers. Commands that open a dialog or file chooser are queued with
 * Gui.later, leaving the test thread free to find the window with Gui.window and answer choosers
 * with Gui.choose. The frame, settings panel and tree are looked up once in start and shared by
 * all tests, as are the static AppSettings, Config and AppState fields that the commands read and
 * write. stop runs the exit command last and checks that no window is still displayable.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The menu commands, the settings tab and the message panel, through the real window. */
public class MainWindowTest {
    /**
     * These fields are static because JUnit 4 makes a new instance per test, while one window
     * serves the whole class.
     */
    static File dir;
    static ApplicationFrame frame;
    static SettingsPanel settings;
    static JTree tree;

    @BeforeClass
    public static void start() throws Exception {
        // Sample files go into a temporary directory, and the tests later pick them by name. The
        // work database folder is pointed there and the data file list is emptied before the frame
        // is built.
        dir = Files.createTempDirectory("main").toFile();
        SampleData.write(dir, false);
        AppSettings.dataFiles.clear();
        AppSettings.workDbFolder = new File(dir, "work").getPath();
        // The frame is built and shown on the event thread; the settings panel and tree are then
        // found inside its content pane, so the tests can drive them directly.
        frame = Gui.call(() -> {
            ApplicationFrame f = new ApplicationFrame();
            f.setVisible(true);
            return f;
        });
        settings = Gui.find(frame.getContentPane(), SettingsPanel.class);
        tree = Gui.find(frame.getContentPane(), JTree.class);
    }

    /** The exit command ends the program: every window is disposed. */
    @AfterClass
    public static void stop() throws Exception {
        // sixthActionPerformed is the exit command; the check runs as a separate event-thread task
        // after it, so it sees the windows once they have been disposed.
        Gui.run(() -> frame.sixthActionPerformed(null));
        Gui.run(() -> {
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                assertFalse(window.isDisplayable());
            }
        });
    }

    /** The button with the text (on the event thread). */
    static AbstractButton button(java.awt.Container root, String text) {
        // Callers run this on the event thread. It matches every AbstractButton under root by
        // exact text and fails the test when none matches.
        for (AbstractButton b : Gui.findAll(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static int childCount(Object node) throws Exception {
        // node is a model object taken from an earlier call; the count is read on the event
        // thread.
        return Gui.call(() -> tree.getModel().getChildCount(node));
    }

    @Test
    public void menuCommandsOpenCloseIndexReportAndEnd() throws Exception {
        // The commands read these static settings directly, so they are set here rather than
        // through the settings tab, before firstActionPerformed opens a session.
        AppSettings.dataFiles.clear();
        AppSettings.dataFiles.add(new File(dir, "data1.dat").getPath());
        AppSettings.dataFiles.add(new File(dir, "data2.dat").getPath());
        AppSettings.definitionsFile = new File(dir, "definitions.txt").getPath();
        AppSettings.outputFolder = dir.getPath();
        Config.reportVersion = 9;
        Object root = Gui.call(() -> tree.getModel().getRoot());
        Gui.run(() -> frame.firstActionPerformed(null));
        // After the first command, mode is 0, and the node reached through the session's root name
        // and the tree root's first grandchild holds 2 children.
        assertEquals(0, AppState.mode);
        assertEquals(2, childCount(Gui.path(tree, AppState.session.getRootName(), Gui.call(() ->
                tree.getModel().getChild(tree.getModel().getChild(root, 0), 0).toString())).getLastPathComponent()));
        // thirdActionPerformed closes the session: the tree root empties and AppState.session
        // becomes null before secondActionPerformed opens in mode 1.
        Gui.run(() -> frame.thirdActionPerformed(null));
        assertEquals(0, childCount(root));
        assertEquals(null, AppState.session);

        Gui.run(() -> frame.secondActionPerformed(null));
        assertEquals(1, AppState.mode);
        assertEquals(2, childCount(root));
        // The seventh and eighth commands run behind a ProgressDialog. The test waits for it to
        // appear and go, then sleeps 300 ms before counting: 4 children under the session's first
        // child, then 5 under its second.
        Gui.later(() -> frame.seventhActionPerformed(null));
        Gui.window(ProgressDialog.class);
        Gui.gone(ProgressDialog.class);
        Thread.sleep(300);
        Object sessionNode = Gui.call(() -> tree.getModel().getChild(root, 0));
        assertEquals(4, childCount(Gui.call(() -> tree.getModel().getChild(sessionNode, 0))));
        Gui.later(() -> frame.eighthActionPerformed(null));
        Gui.window(ProgressDialog.class);
        Gui.gone(ProgressDialog.class);
        Thread.sleep(300);
        assertEquals(5, childCount(Gui.call(() -> tree.getModel().getChild(sessionNode, 1))));

        // The ninth command reads containerFiles, so the list is filled first. The dialog's table
        // fills later, so the loop polls up to 100 times at 100 ms for a first row and then
        // expects 5 rows.
        AppSettings.containerFiles = new java.util.ArrayList<String>();
        for (File file : ContainerFiles.samples(new File(dir, "containers"))) {
            AppSettings.containerFiles.add(file.getPath());
        }
        Gui.later(() -> frame.ninthActionPerformed(null));
        ListDialog list = (ListDialog) Gui.window(ListDialog.class);
        for (int i = 0; i < 100 && Gui.call(() -> Gui.find(list.getContentPane(), javax.swing.JTable.class).getRowCount()) == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(5, (int) Gui.call(() -> Gui.find(list.getContentPane(), javax.swing.JTable.class).getRowCount()));
        Gui.run(list::dispose);

        // The fourth command writes a report behind a ProgressDialog and posts a link to it in the
        // message panel. The loop polls up to 50 times for a "report_" link, and the report is
        // then read as UTF-8 and checked for its first and seventy-first sections.
        Gui.later(() -> frame.fourthActionPerformed(null));
        Gui.window(ProgressDialog.class);
        Gui.gone(ProgressDialog.class);
        HyperlinkHandler panel = Gui.find(frame.getContentPane(), HyperlinkHandler.class);
        String html = "";
        for (int i = 0; i < 50 && !html.contains("report_"); i++) {
            Thread.sleep(100);
            html = Gui.call(() -> Gui.find(panel, JEditorPane.class).getText());
        }
        // Adding 6 skips the six characters of href=", so the substring runs from the path's first
        // character to the next quote.
        int link = html.lastIndexOf("href=\"") + 6;
        String report = new String(Files.readAllBytes(new File(html.substring(link, html.indexOf('"', link))).toPath()), "UTF-8");
        assertTrue(report.contains("Section 1: ") && report.contains("Section 71: "));

        Gui.later(() -> frame.fifthActionPerformed(null));
        // The fifth command opens a ButtonController dialog whose text area must not be empty; the
        // dialog is disposed on the event thread afterwards.
        ButtonController about = (ButtonController) Gui.window(ButtonController.class);
        assertFalse(Gui.call(() -> Gui.find(about.getContentPane(), JTextArea.class).getText()).isEmpty());
        Gui.run(about::dispose);
    }

    @Test
    public void settingsActionsSetWhatTheProgramReads() throws Exception {
        File data1 = new File(dir, "data1.dat");
        File data2 = new File(dir, "data2.dat");
        // The first command adds the chosen data files, and the second removes the selected list
        // entry, here index 1, leaving only data1.
        Gui.later(() -> settings.firstActionPerformed(null));
        Gui.choose(data1, data2);
        Gui.run(() -> assertEquals(Arrays.asList(data1.getPath(), data2.getPath()), AppSettings.dataFiles));
        Gui.run(() -> {
            Gui.find(settings, javax.swing.JList.class).setSelectedIndex(1);
            settings.secondActionPerformed(null);
            assertEquals(Arrays.asList(data1.getPath()), AppSettings.dataFiles);
        });
        Gui.later(() -> settings.firstActionPerformed(null));
        Gui.choose(data2);
        // The third to sixth commands set the definitions file, the container files, the output
        // folder and the work database folder. Choosing the work folder stores a workdb folder
        // inside it, as the checks below show.
        Gui.later(() -> settings.thirdActionPerformed(null));
        Gui.choose(new File(dir, "definitions.txt"));
        Gui.later(() -> settings.fourthActionPerformed(null));
        Gui.choose(new File(dir, "data1.dat"));
        Gui.later(() -> settings.fifthActionPerformed(null));
        Gui.choose(dir);
        File work = new File(dir, "work");
        // The folder is created so that the chooser has an existing folder to select.
        work.mkdirs();
        Gui.later(() -> settings.sixthActionPerformed(null));
        Gui.choose(work);
        Gui.run(() -> {
            assertEquals(new File(dir, "definitions.txt").getPath(), AppSettings.definitionsFile);
            assertEquals(Arrays.asList(data1.getPath()), AppSettings.containerFiles);
            assertEquals(dir.getPath(), AppSettings.outputFolder);
            assertEquals(new File(work, "workdb").getPath(), AppSettings.workDbFolder);
            // The last two text fields hold the charset and the row limit, and the combo box holds
            // the report version; seventhActionPerformed applies all three.
            List<JTextField> fields = Gui.findAll(settings, JTextField.class);
            fields.get(fields.size() - 2).setText("ISO-8859-1");
            fields.get(fields.size() - 1).setText("25");
            Gui.find(settings, JComboBox.class).setSelectedItem(11);
            settings.seventhActionPerformed(null);
            assertEquals("ISO-8859-1", AppSettings.charset);
            assertEquals(25, Utils.getMaxRowCount());
            assertEquals(11, Config.reportVersion);
            // Flipping every check box and applying with eighthActionPerformed turns on all the
            // switches and debug flags checked below and leaves detailText at 0. Flipping back,
            // applying again and restoring UTF-8 returns the shared settings for the other tests.
            for (JCheckBox box : Gui.findAll(settings, JCheckBox.class)) {
                box.setSelected(!box.isSelected());
            }
            settings.eighthActionPerformed(null);
            assertTrue(AppSettings.bigEndian && AppSettings.keepAll && AppSettings.legacyNames && AppSettings.wideAddresses
                    && AppSettings.passThrough && Config.DEBUG_MODE && DebugConfig.enabled);
            assertEquals(0, AppState.detailText);
            for (JCheckBox box : Gui.findAll(settings, JCheckBox.class)) {
                box.setSelected(!box.isSelected());
            }
            settings.eighthActionPerformed(null);
            fields.get(fields.size() - 2).setText("UTF-8");
            settings.seventhActionPerformed(null);
        });
    }

    @Test
    public void aWrittenFileIsLinkedAndOpensWithCopyAndSave() throws Exception {
        File written = new File(dir, "note.txt");
        Files.write(written.toPath(), "first line\nsecond line".getBytes("UTF-8"));
        // A file reported through AppContext.log.wrote appears in the message panel as a link to
        // its path; the loop polls because the panel text changes later.
        AppContext.log.wrote("Written: ", written.getPath());
        HyperlinkHandler panel = Gui.find(frame.getContentPane(), HyperlinkHandler.class);
        JEditorPane pane = Gui.find(panel, JEditorPane.class);
        for (int i = 0; i < 50 && !Gui.call(pane::getText).contains("note.txt"); i++) {
            Thread.sleep(100);
        }
        assertTrue(Gui.call(pane::getText).contains("<a href=\"" + written.getPath() + "\""));
        // Activating the link through hyperlinkUpdate opens a ButtonController viewer showing the
        // file's text. It is queued with Gui.later, so the test thread can then find the viewer
        // window.
        Gui.later(() -> panel.hyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null,
                written.getPath())));
        ButtonController viewer = (ButtonController) Gui.window(ButtonController.class);
        assertEquals("first line\nsecond line", Gui.call(() -> Gui.find(viewer.getContentPane(), JTextArea.class).getText()));
        // Copy puts the viewer's text on the system clipboard unchanged, line break included.
        Gui.run(() -> button(viewer.getContentPane(), "Copy").doClick());
        assertEquals("first line\nsecond line",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        File copy = new File(dir, "copy.txt");
        // secondActionPerformed asks for a target through a chooser and writes the copy; the loop
        // waits up to 50 × 100 ms = 5 s for the file to exist.
        Gui.later(() -> viewer.secondActionPerformed(null));
        Gui.choose(copy);
        for (int i = 0; i < 50 && !copy.exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals("first line\nsecond line", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
        // Close must leave the viewer no longer showing.
        Gui.run(() -> button(viewer.getContentPane(), "Close").doClick());
        assertFalse(Gui.call(viewer::isShowing));
    }
}
