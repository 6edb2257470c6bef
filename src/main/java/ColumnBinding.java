import java.util.HashMap;

/** A large-object column on view: its index, its type label and the full value of each row. */
class ColumnBinding {
    int columnIndex;
    String label;
    HashMap<Integer, String> fullValues = new HashMap<Integer, String>();

    ColumnBinding(int columnIndex, String label) {
        this.columnIndex = columnIndex;
        this.label = label;
    }
}
