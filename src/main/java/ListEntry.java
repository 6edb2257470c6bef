/** A value of no recognised type, kept with its column for the strings table. */
class ListEntry {
    int column;
    String value;
}
