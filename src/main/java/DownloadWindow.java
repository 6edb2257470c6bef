import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Unloads rows to a file, showing its log: a table or partition of the definitions, the objects
 * of a table (list records), or a scan object by its description or its statistics record.
 */
class DownloadWindow extends JDialog {
    private final FileBatchPanel panel = new FileBatchPanel(this);
    private String owner;
    private String table;
    private String member;
    private String output;
    private boolean autoStart;
    private String description;
    private long location = -1;
    private long[] ids;
    private int clusterNo;
    private boolean clustered;
    private String secondFile;

    /** kind 0: dictionary mode, 1: scan mode. */
    DownloadWindow(JFrame owner, int kind) {
        super(owner, kind == 0 ? "Unload table" : "Unload object", true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(owner);
    }

    void setSource(String owner, String table) {
        this.owner = owner;
        this.table = table;
    }

    void setMember(String member) {
        this.member = member;
    }

    /** The output file; with autoStart the unload starts when the window shows. */
    void setOutput(String path, boolean autoStart) {
        output = path;
        this.autoStart = autoStart;
        panel.setOutput(path);
    }

    /** The scan object's description: its rows are unloaded by its columns. */
    void setHeader(String description) {
        this.description = description;
        ids = new long[] { Long.parseLong(AppState.session.columnsOf(description).table.substring(3)) };
    }

    /** A table with statistics: its rows go to the output and their SQL script to the second file. */
    void setRecord(long location, long id, int clusterNo, String fileName, String secondFile, boolean clustered) {
        this.location = location;
        ids = new long[] { id };
        this.clusterNo = clusterNo;
        this.secondFile = secondFile;
        this.clustered = clustered;
    }

    /** The located objects of a table, unloaded by the table's description. */
    void setRecords(ArrayList locations, ArrayList ids, int clusterNo, boolean clustered, String description) {
        this.ids = new long[ids.size()];
        for (int i = 0; i < this.ids.length; i++) {
            this.ids[i] = ((Long) ids.get(i)).longValue();
        }
        this.clusterNo = clusterNo;
        this.clustered = clustered;
        this.description = description;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && autoStart) {
            start();
        }
        super.setVisible(visible);
    }

    /** Runs the unload on its own thread; the log appender shows its lines and ends it. */
    void start() {
        panel.startButton.setEnabled(false);
        panel.closeButton.setEnabled(false);
        LoadingState state = new LoadingState();
        PrintStream log = new PrintStream(new StringListStream(panel.getQueue()), true);
        Session session = AppState.session;
        new Thread(() -> {
            try {
                log.println("Writing " + output);
                int rows;
                if (table != null) {
                    rows = session.unloadTable(owner, table, member, output, log);
                } else {
                    String columns = location >= 0 ? session.describeRecord(location) : description;
                    rows = session.unloadObjects(ids, clusterNo, clustered, columns, output, secondFile, log);
                }
                if (rows < 0) {
                    log.println("Nothing was found to write.");
                } else {
                    log.println(rows + " rows written.");
                    AppContext.log.wrote(rows + " rows written to ", output);
                    if (secondFile != null) {
                        AppContext.log.wrote("Their SQL script: ", secondFile);
                    }
                }
            } catch (Exception ex) {
                log.println("The unload failed: " + ex.getMessage());
            }
            state.finish();
        }).start();
        new Thread(new ItemAppender(panel, state)).start();
    }

    /** The unload has ended and its log is shown: the window can be closed. */
    void finish() {
        SwingUtilities.invokeLater(() -> {
            panel.closeButton.setEnabled(true);
            setTitle(getTitle() + " - finished");
        });
    }
}
