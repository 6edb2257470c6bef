/** A table's entry in a data page's directory: its first row slot and its row count. */
class RecordRef {
    int firstCell;
    int cellCount;
}
