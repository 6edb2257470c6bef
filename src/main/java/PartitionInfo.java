/** One data file: its partition number, path, page size, page offset and base offset. */
class PartitionInfo {
    int partition;
    String path;
    int pageSize;
    int pageOffset;
    long baseOffset;
}
