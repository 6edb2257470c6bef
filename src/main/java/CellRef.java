/** The offset of one row, as read from a data page's row directory. */
class CellRef {
    int offset;
}
