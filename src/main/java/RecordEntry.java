/** A table of a schema as the session lists it. */
class RecordEntry {
    String name;
    /** 1 for a partitioned table, else 0. */
    int organization;
    String attributes;
}
