import java.io.PrintStream;
import java.util.ArrayList;

/**
 * A load into the target database as the tree prepares it: a table or partition of the
 * definitions (type 0), a scan object by its description (type 5) or its statistics record
 * (type 6), or a saved object again (target).
 */
class EntryCallback {
    Session session;
    private int type;
    private String member;
    private boolean sequential;
    private String owner;
    private String table;
    private String description;
    private long id;
    private int clusterNo;
    private boolean clustered;
    private String target;

    void setMember(String member) {
        this.member = member;
    }

    void setType(int type) {
        this.type = type;
    }

    /** Rows go in one statement each instead of in one batch. */
    void setSequential(boolean sequential) {
        this.sequential = sequential;
    }

    boolean isSequential() {
        return sequential;
    }

    void setLocation(String owner, String table) {
        this.owner = owner;
        this.table = table;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setRecord(long location, long id, int clusterNo, String fileName, String secondFile, boolean clustered) {
        this.id = id;
        this.clusterNo = clusterNo;
        this.clustered = clustered;
    }

    /** A saved object's name (OBJ and its id) to load again. */
    void setTarget(String target) {
        this.target = target;
        id = Long.parseLong(target.substring(3));
        clusterNo = session().getSavedCluster(id);
        clustered = clusterNo != 0;
    }

    private Session session() {
        return session != null ? session : AppState.session;
    }

    /** The description of the rows (CREATE TABLE NAME ( COLUMN TYPE, ... )), or null when there is none. */
    String getDescription() {
        if (description == null && target != null) {
            description = session().describeRecord(session().locateRecord(id, clusterNo));
        }
        return description;
    }

    /** The table the load creates in the target database. */
    String getTargetTable() {
        String name = session().columnsOf(getDescription()).table;
        return clustered ? name + "_" + clusterNo : name;
    }

    /** The decoded rows to load. */
    ArrayList<String[]> readRows(PrintStream log) {
        if (type == 0 && target == null) {
            return session().readTable(owner, table, member, log);
        }
        Session.Columns columns = session().columnsOf(getDescription());
        long object = type == 5 ? Long.parseLong(columns.table.substring(3)) : id;
        ArrayList<String[]> rows = session().readRows(object, clusterNo, columns);
        return rows == null ? new ArrayList<String[]>() : rows;
    }

    /** Notes a loaded scan object, so that it appears among the saved ids. */
    void loaded() {
        if (type != 0 || target != null) {
            session().saveId(type == 5 ? Long.parseLong(session().columnsOf(getDescription()).table.substring(3)) : id, clusterNo);
        }
    }
}
