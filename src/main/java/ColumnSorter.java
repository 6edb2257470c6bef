import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

/** Orders the rows on view by the full values of a large-object column. */
class ColumnSorter {
    private final LinkedList bindings;

    ColumnSorter(LinkedList bindings) {
        this.bindings = bindings;
    }

    private ColumnBinding bindingOf(int column) {
        for (Object binding : bindings) {
            if (((ColumnBinding) binding).columnIndex == column) {
                return (ColumnBinding) binding;
            }
        }
        return null;
    }

    /** The rows' indexes ordered by the column's full values; rows without one come first. */
    Integer[] order(int column, int rowCount, boolean ascending) {
        final HashMap<Integer, String> values = bindingOf(column).fullValues;
        Integer[] rows = new Integer[rowCount];
        for (int i = 0; i < rowCount; i++) {
            rows[i] = i;
        }
        Comparator<Integer> byValue = Comparator.comparing(row -> values.get(row),
                Comparator.nullsFirst(Comparator.<String>naturalOrder()));
        Arrays.sort(rows, ascending ? byValue : byValue.reversed());
        return rows;
    }

    /** Moves every binding's full values to the rows' new places. */
    void reorder(Integer[] order) {
        for (Object binding : bindings) {
            HashMap<Integer, String> values = ((ColumnBinding) binding).fullValues;
            HashMap<Integer, String> moved = new HashMap<Integer, String>();
            for (int i = 0; i < order.length; i++) {
                if (values.containsKey(order[i])) {
                    moved.put(i, values.get(order[i]));
                }
            }
            values.clear();
            values.putAll(moved);
        }
    }
}
