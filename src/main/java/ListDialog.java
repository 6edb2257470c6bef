/*
 * A modal dialog that shows the container entries in one tab and a summary of names and counts in
 * another, with a results area below them. It starts with a busy bar and Extract disabled. finish
 * may be called from the task's thread; it moves the work to the event thread, stores the index,
 * fills both tables and enables Extract when there are entries. extract maps the selected rows
 * back to entries by index, calls exportRanges with parallel arrays, and writes one result line
 * per entry.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Lists the entries of the container files (full path and length) and the summary of all entries. It shows
 * progress until its task finishes; then the chosen entries can be extracted into the output folder.
 */
class ListDialog extends JDialog {
    /**
     * The list the task fills. Rows are added in list order, and no sorter is set on the table, so
     * table row n is entries.get(n), which extract depends on.
     */
    private final ArrayList entries;
    private final JProgressBar bar = new JProgressBar();
    private final JLabel status = new JLabel("Reading the container files...");
    private final ReadOnlyTableModel entryModel;
    private final ColumnNamedTableModel summaryModel = new ColumnNamedTableModel(false);
    private final JTable entryTable;
    private final JTextArea results = new JTextArea(6, 60);
    private final JButton extractButton = new JButton("Extract");
    /**
     * Set only in finish. Extract stays disabled until then, so extract never finds it null.
     */
    private ArchiveIndex index;

    ListDialog(ArrayList entries) {
        super(AppState.frame, "Container entries", true);
        this.entries = entries;
        // A missing bundle or key throws MissingResourceException while the dialog is being built.
        ResourceBundle bundle = ResourceBundle.getBundle("Listing");
        entryModel = new ReadOnlyTableModel(new String[] {
                bundle.getString("entry.path"), bundle.getString("entry.length")});
        entryTable = new JTable(entryModel);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Entries", new JScrollPane(entryTable));
        tabs.addTab("Summary", new JScrollPane(new JTable(summaryModel)));
        results.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, new JScrollPane(results));
        // The tabs take 80% of any extra height and the results area takes the rest.
        split.setResizeWeight(0.8);

        JPanel top = new JPanel(new BorderLayout(8, 0));
        top.add(status, BorderLayout.WEST);
        top.add(bar, BorderLayout.CENTER);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        extractButton.setEnabled(false);
        extractButton.addActionListener(e -> extract());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(extractButton);
        buttons.add(closeButton);

        add(top, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(720, 520);
        setLocationRelativeTo(AppState.frame);
    }

    void startProgress() {
        bar.setIndeterminate(true);
    }

    /** Called by the task when it ends, from any thread: shows the entries and the summary, and allows extracting. */
    void finish(ArchiveIndex index, ArrayList summary) {
        SwingUtilities.invokeLater(() -> {
            this.index = index;
            bar.setIndeterminate(false);
            // The bar stops being indeterminate and shows full once the task is done.
            bar.setValue(bar.getMaximum());
            for (Object item : entries) {
                CacheEntry entry = (CacheEntry) item;
                entryModel.addRow(new Object[] {entry.name, entry.length});
            }
            // A null summary leaves the Summary tab empty.
            for (int n = 0; summary != null && n < summary.size(); n++) {
                CacheEntry entry = (CacheEntry) summary.get(n);
                summaryModel.addRow(new Object[] {entry.name, entry.count});
            }
            status.setText(entries.size() + " entries found. Choose the entries to extract.");
            // Extract is enabled only when at least one entry was listed.
            extractButton.setEnabled(!entries.isEmpty());
        });
    }

    /** Extracts the chosen entries into the output folder and shows the result of each. */
    private void extract() {
        int[] rows = entryTable.getSelectedRows();
        if (rows.length == 0) {
            results.append("Choose the entries to extract.\n");
            return;
        }
        // Parallel arrays: position n describes selected row rows[n], and the returned codes are
        // read at the same positions.
        int[] tableIds = new int[rows.length];
        long[] offsets = new long[rows.length];
        long[] lengths = new long[rows.length];
        for (int n = 0; n < rows.length; n++) {
            CacheEntry entry = (CacheEntry) entries.get(rows[n]);
            tableIds[n] = entry.id;
            offsets[n] = entry.offset;
            lengths[n] = entry.length;
        }
        int[] codes = index.exportRanges(tableIds, offsets, lengths, AppSettings.outputFolder);
        // A null result gives one message and no result lines for the entries.
        if (codes == null) {
            results.append("The work database could not be opened.\n");
            return;
        }
        for (int n = 0; n < rows.length; n++) {
            String name = ((CacheEntry) entries.get(rows[n])).name;
            String result;
            // For example, two selected entries with codes {1, -2} give one "written to" line with
            // the file path and one "not enough room" line.
            switch (codes[n]) {
                case 1:
                    // The output name is the part after the last "/"; for example,
                    // "docs/a/report.txt" is written as report.txt in the output folder. A name
                    // with no "/" is used whole.
                    File file = new File(AppSettings.outputFolder, name.substring(name.lastIndexOf('/') + 1));
                    AppContext.log.wrote("Extracted " + name + " to ", file.getPath());
                    result = "written to " + file.getPath();
                    break;
                case 0:
                case -1001:
                    result = "not found";
                    break;
                case -2:
                    result = "not enough room in the output folder";
                    break;
                case -3:
                    result = "not written: the range count check failed";
                    break;
                default:
                    result = "failed";
                    break;
            }
            results.append(name + ": " + result + "\n");
        }
    }
}
