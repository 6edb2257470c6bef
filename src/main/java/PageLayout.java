/** The layout values decoded from a data page. */
class PageLayout {
    String kind;
    int indexCount;
    int dataOffset;
    int recordCount;
    int minCellOffset;
    int pointerOffset;
    int cellTableOffset;
}
