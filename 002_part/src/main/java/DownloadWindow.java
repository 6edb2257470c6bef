import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JFrame;

/** Unloads rows to a file, with progress. (stub, being written) */
class DownloadWindow extends JDialog {
    DownloadWindow(JFrame owner, int kind) { }
    void setSource(String owner, String table) { }
    void setMember(String member) { }
    void setOutput(String path, boolean autoStart) { }
    void setHeader(String description) { }
    void setRecord(long location, long id, int clusterNo, String fileName, String secondFile, boolean clustered) { }
    void setRecords(ArrayList locations, ArrayList ids, int clusterNo, boolean clustered, String description) { }
    void finish() { }
}
