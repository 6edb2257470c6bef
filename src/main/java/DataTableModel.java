/** The model of the rows on view: read-only, with the large-object columns marked. */
class DataTableModel extends ReadOnlyTableModel {
    private final boolean[] bound;

    DataTableModel(String[] columnNames) {
        super(columnNames);
        bound = new boolean[columnNames.length];
    }

    void setBoundColumn(int column, boolean value) {
        bound[column] = value;
    }

    boolean isBoundColumn(int column) {
        return bound[column];
    }
}
