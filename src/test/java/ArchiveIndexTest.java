import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Container files: open, list, extract and ArchiveIndex's checks. Runs under Xvfb. */
public class ArchiveIndexTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String dbFolder;

    @BeforeClass
    public static void workDatabase() throws Exception {
        System.setProperty("derby.stream.error.file", new File(tmp.getRoot(), "derby.log").getPath());
        dbFolder = new File(tmp.getRoot(), "workdb").getPath();
    }

    @AfterClass
    public static void shutDown() {
        new ArchiveIndex(dbFolder).pingDatabase();
    }

    @Test
    public void openListsEveryEntryAndExtractsItsBytes() throws Exception {
        AppSettings.containerFiles = new ArrayList<String>();
        for (File file : ContainerFiles.samples(tmp.newFolder())) {
            AppSettings.containerFiles.add(file.getPath());
        }
        AppSettings.workDbFolder = dbFolder;
        AppSettings.outputFolder = tmp.newFolder().getPath();
        ArrayList entries = new ArrayList();
        ListDialog dialog = new ListDialog(entries);
        dialog.startProgress();
        new ListingTask(null, entries, dialog).run();
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTable.class, null).selectAll();
            find(dialog, JButton.class, "Extract").doClick();
        });

        ArrayList<String> paths = new ArrayList<String>();
        for (Object item : entries) {
            paths.add(((CacheEntry) item).name);
        }
        assertEquals(Arrays.asList("+VOL1/docs/2021/report.txt.19.3000", "+VOL1/docs/notes.txt.20.7000",
                "+VOL1/readme.txt.18.700", "+VOL2/music/lists/todo.txt.19.1500", "+VOL2/music/song.txt.17.100"), paths);
        for (Object item : entries) {
            CacheEntry entry = (CacheEntry) item;
            String leaf = entry.name.substring(entry.name.lastIndexOf('/') + 1);
            byte[] original = ContainerFiles.content(leaf.substring(0, leaf.indexOf(".txt") + 4), (int) entry.length);
            assertArrayEquals(leaf, original, Files.readAllBytes(new File(AppSettings.outputFolder, leaf).toPath()));
        }
        ArrayList summary = ArchiveIndex.listAllEntries();
        assertEquals("PROJECTS", ((CacheEntry) summary.get(0)).name);
        assertEquals(3, ((CacheEntry) summary.get(0)).count);
        assertEquals(2, ((CacheEntry) summary.get(1)).count);
        dialog.dispose();
    }

    @Test
    public void containerWithInvalidHeaderIsNotIndexed() throws Exception {
        ContainerFiles bad = small(31, "a.txt", 1, 1);
        bad.bytes.putInt(16, 1000);
        ArchiveIndex index = open(small(30, "a.txt", 1, 1).write(tmp.newFile()), bad.write(tmp.newFile()));
        assertArrayEquals(new int[] {30}, index.getIds());
        assertFalse(index.loadFile(31));
        assertNotNull(index.getErrorLog());
    }

    @Test
    public void entryMissingARangeFailsTheCountCheck() throws Exception {
        ArchiveIndex index = open(small(40, "short.txt", 1, 2).write(tmp.newFile()));
        String out = tmp.newFolder().getPath();
        assertArrayEquals(new int[] {-3}, index.exportRanges(new int[] {40}, new long[] {20}, new long[] {100}, out));
        assertEquals(0, new File(out).list().length);
    }

    @Test
    public void unknownEntryIsNotFound() throws Exception {
        ArchiveIndex index = open(small(50, "a.txt", 1, 1).write(tmp.newFile()));
        String out = tmp.newFolder().getPath();
        assertArrayEquals(new int[] {1, 0, 0}, index.exportRanges(new int[] {50, 50, 51},
                new long[] {20, 21, 20}, new long[] {100, 100, 100}, out));
    }

    /** A container with one file entry (id 20, 100 bytes) holding 'held' of its 'declared' one-block ranges. */
    private static ContainerFiles small(long id, String name, int held, int declared) {
        long[] ranges = {id, 3, 1, id, 4, 1};
        ContainerFiles file = new ContainerFiles(id, 5, "T", "L")
                .entry(1, 0, 2, 1, 0, "", 0, 1, id, 1, 1)
                .entry(1, 1, 2, 6, 0, "", 0, 0)
                .entry(1, 2, 0, 20, 0, name, 100, held, Arrays.copyOf(ranges, 3 * declared));
        ContainerFiles.spread(ContainerFiles.content(name, 100), new ContainerFiles[] {file}, ranges);
        return file;
    }

    private static ArchiveIndex open(File... files) {
        ArchiveIndex index = new ArchiveIndex(dbFolder);
        String[] paths = new String[files.length];
        for (int n = 0; n < files.length; n++) {
            paths[n] = files[n].getPath();
        }
        index.indexFiles(paths);
        for (int id : index.getIds()) {
            assertTrue(index.loadFile(id));
            index.refreshSecondary(id);
            index.refreshPaths(id);
        }
        return index;
    }

    private static <T extends Component> T find(Container parent, Class<T> type, String text) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
