/** A load into the target database, as the tree prepares it. (stub, being written) */
class EntryCallback {
    void setMember(String member) { }
    void setType(int type) { }
    void setSequential(boolean sequential) { }
    void setLocation(String owner, String table) { }
    void setDescription(String description) { }
    void setRecord(long location, long id, int clusterNo, String fileName, String secondFile, boolean clustered) { }
    void setTarget(String target) { }
}
