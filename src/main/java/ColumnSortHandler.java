/*
 * Sorts the rows on view by one large-object column when that column's header is clicked. On a
 * click it gets the new row order from the ColumnSorter, rearranges the model's rows, moves every
 * binding's full values to match and flips the direction for the next click.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

/** Sorts the table by a large-object column when its header is clicked; each click turns the order. */
class ColumnSortHandler extends MouseAdapter {
    private final JTable table;
    private final ColumnSorter sorter;
    private final int column;
    private boolean ascending = true;

    ColumnSortHandler(JTable table, ColumnSorter sorter, int column) {
        this.table = table;
        this.sorter = sorter;
        this.column = column;
        table.getTableHeader().addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Converting to the model index keeps the match right after the user drags columns around.
        int clicked = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
        DataTableModel model = (DataTableModel) table.getModel();
        // Clicks on other columns, or on this column once it is no longer bound, are ignored.
        if (clicked != column || !model.isBoundColumn(column)) {
            return;
        }
        Integer[] order = sorter.order(column, model.getRowCount(), ascending);
        // A copy is needed because the loop overwrites rows in place: with order [2, 0, 1], row 0
        // takes old row 2, and old row 0 would be lost before row 1 reads it.
        Vector rows = new Vector(model.getDataVector());
        for (int i = 0; i < order.length; i++) {
            model.getDataVector().set(i, (Vector) rows.get(order[i]));
        }
        // Without this the full values would stay keyed to the old row positions, and the next
        // sort would pair them with the wrong rows.
        sorter.reorder(order);
        ascending = !ascending;
        model.fireTableDataChanged();
    }
}
