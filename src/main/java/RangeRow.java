/** A range row read back from the database: entry id, offset, type and length. */
class RangeRow {
    long id;
    long offset;
    int type;
    long length;
}
