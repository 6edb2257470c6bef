import javax.swing.table.DefaultTableModel;

/** A table model whose cells cannot be edited. */
class ReadOnlyTableModel extends DefaultTableModel {
    ReadOnlyTableModel(String[] columnNames) {
        super(columnNames, 0);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
