/** The header of a container file. (stub, being written) */
class PageRecord {
    void load(String path) { }
    boolean isValid() { return false; }
    boolean isBigEndian() { return false; }
    String getFormat() { return null; }
    String getVersion() { return null; }
    long getId() { return 0; }
    String getPath() { return null; }
    String getFileName() { return null; }
    String getTag() { return null; }
    String getLabel() { return null; }
    int getRecordSize() { return 0; }
    long getSize() { return 0; }
    long getStart() { return 0; }
    long getEnd() { return 0; }
}
