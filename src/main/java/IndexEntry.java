/** One extent of an object: the partition, its first page and the number of pages. */
class IndexEntry {
    int partition;
    long startPage;
    long pageCount;
}
