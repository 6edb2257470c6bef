import java.util.ArrayList;
import java.util.LinkedList;

/** The open session. (stub, being written) */
class Session {
    void activateDisplayMode() { }
    void activateLoadMode() { }
    void applyDescription(String description) { }
    void beginRequest() { }
    void endRequest() { }
    EntryCallback createCallback() { return null; }
    String describeRecord(long location) { return null; }
    String getFileEditPath(String owner, String table) { return null; }
    String getMemberEditPath(String owner, String table, String member) { return null; }
    String getFileInfo(String owner, String table) { return null; }
    String getFilePath(String owner, String table) { return null; }
    String getMemberPath(String owner, String table, String member) { return null; }
    EntryCallback getRequest() { return null; }
    String getRootName() { return null; }
    long[] getSavedIds() { return null; }
    boolean isRecordInUse(long id, int clusterNo) { return false; }
    ArrayList listDirectories(boolean refreshed) { return null; }
    ArrayList listFiles(String owner) { return null; }
    ArrayList listKeys(String owner, String table) { return null; }
    ArrayList listRemoteDirectories() { return null; }
    long locateRecord(long id, int clusterNo) { return -1; }
    void prepareRecord(long location, long id, int clusterNo, String fileName, String secondFile,
            boolean clustered, String owner, String table, String member) { }
    String[] readContents() { return null; }
    void setCurrentFile(String owner, String table) { }
    void setEditMode(boolean editMode) { }
    void setFormat(String format) { }
    void setMemberName(String member) { }
    void setOutputFile(String path) { }
    void setPrefix(String prefix) { }
    void setSeparator(String separator) { }
    String fetch(String owner, String table, ArrayList ids, ArrayList clusterNo) { return null; }
    void setCacheKey(String member) { }
    long getPageKey(long id, int clusterNo) { return -1; }
    ArrayList getRows(long key, int kind) { return null; }
    String[] getSummaryColumns() { return null; }
    String[] getHistoryColumns() { return null; }
    String getText(long key) { return null; }
    String getRevisionText(long id, int clusterNo) { return null; }
    LinkedList getColumnBindings() { return null; }
}
