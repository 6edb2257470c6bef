/** An entry listed from the database: its id, offset, length and name, or a name and a count. */
class CacheEntry {
    int id;
    long offset;
    long length;
    String name;
    int count;
}
