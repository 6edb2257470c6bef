/** A run of blocks to read: the file, its first block and the kind of blocks. */
class Range {
    long offset;
    String path;
    int type;
}
