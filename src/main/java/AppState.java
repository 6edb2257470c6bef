import javax.swing.JFrame;
import javax.swing.JPanel;

/** The values the windows share. */
class AppState {
    static JFrame frame;
    static JPanel mainPanel;
    static RecordTreePanel treePanel;
    /** The open session; null when none is open. */
    static Session session;
    /** The session as the fetch and detail views use it: the same object. */
    static Session engine;
    /** The session whose current table is on view. */
    static Session current;
    /** 0: dictionary mode, 1: scan mode. */
    static int mode;
    /** 1: the plain folder's objects, 2: the refreshed folder's. */
    static int fileMode;
    /** The text the detail view shows: 1 the statistics text, else the summary. */
    static int detailText = 1;
}
