/** A sample value of a column and the row it was read from; null for a missing value. */
class ValueRef {
    String value;
    int row;
}
