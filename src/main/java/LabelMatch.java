/** An entry of the definitions whose type is a large object, with its position. */
class LabelMatch {
    int index;
    String label;
}
