import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import org.junit.Test;

/** The program starts with its window and ends when the window closes. */
public class ApplicationFrameTest {

    @Test
    public void startsWithItsWindowAndEndsWhenItCloses() throws Exception {
        File workDb = new File(Files.createTempDirectory("work").toFile(), "db");
        AppSettings.workDbFolder = workDb.getPath();
        DriverManager.getConnection("jdbc:derby:" + workDb + ";create=true").close();
        assertTrue(new File(workDb, "db.lck").exists());

        ApplicationFrame.main(new String[0]);
        ApplicationFrame frame = (ApplicationFrame) Gui.window(ApplicationFrame.class);
        Gui.run(() -> {
            JMenuBar bar = frame.getJMenuBar();
            int commands = 0;
            for (int m = 0; m < bar.getMenuCount(); m++) {
                JMenu menu = bar.getMenu(m);
                for (int i = 0; i < menu.getItemCount(); i++) {
                    if (menu.getItem(i) != null) {
                        assertFalse(menu.getItem(i).getText().isEmpty());
                        commands++;
                    }
                }
            }
            assertEquals(9, commands);
            JTabbedPane tabs = Gui.find(frame.getContentPane(), JTabbedPane.class);
            assertEquals(2, tabs.getTabCount());
            assertFalse(tabs.getTitleAt(0).isEmpty());
            assertFalse(tabs.getTitleAt(1).isEmpty());
            assertTrue(tabs.getComponentAt(0) instanceof RecordTreePanel);
            assertTrue(tabs.getComponentAt(1) instanceof SettingsPanel);
            JTree tree = Gui.find(frame.getContentPane(), JTree.class);
            assertFalse(tree.getModel().getRoot().toString().isEmpty());
            assertNotNull(tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getModel().getRoot(),
                    false, false, false, 0, false));
            assertNotNull(Gui.find(frame.getContentPane(), HyperlinkHandler.class));
            assertNotNull(Gui.find(frame.getContentPane(), ContentHostPanel.class));
        });

        Gui.run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        Gui.run(() -> {
            for (Window window : Window.getWindows()) {
                assertFalse(window.isDisplayable());
            }
        });
        assertFalse("the work database is shut down", new File(workDb, "db.lck").exists());
    }
}
