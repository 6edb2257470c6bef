/*
 * Shows a file of delimited text rows in a JTable with non-reorderable columns, under a caption
 * built from two type names. The constructor reads at most Utils.getMaxRowCount() non-empty lines
 * and strips the first character of each line's first field and the last character of its last
 * field. It cuts long cells, and for each column binding from AppState.current it stores the row's
 * full value and shows the binding's label instead. It then deletes the file, marks the bound
 * columns in the DataTableModel and gives each one a ColumnSortHandler, all sharing one
 * ColumnSorter, and fitColumnWidths sizes each column to its widest header or cell.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class FileTablePanel extends JPanel {
    
    private DataTableModel tableModel = null;
    private LinkedList columnBindings = null;
    
    /** Creates new form FileTablePanel */
    public FileTablePanel(String fileName, String[] colNames, String typeBasic, String typeDetail) {
        super();
        // initComponents must run first because it creates table and infoLabel, which the next
        // lines configure; the placeholder model it installs is replaced here.
        initComponents();
        tableModel = new DataTableModel(colNames);
        table.setModel(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.setCellSelectionEnabled(true);
        infoLabel.setFont(new java.awt.Font(strings[4], java.awt.Font.PLAIN, 14));
        ResourceBundle localeBundle = ResourceBundle.getBundle(strings[11]);
        // This caption replaces the text set in initComponents by joining a prefix, the two type
        // names with a dot, and a localized suffix.
        infoLabel.setText(strings[7] + typeBasic + "." + typeDetail + " " + localeBundle.getString(strings[12]));
        File rowsFile = new File(fileName);
        // A missing, non-regular or unreadable file is not treated as an error: the panel shows an
        // empty table under the given headers.
        if (rowsFile.exists() && rowsFile.isFile() && rowsFile.canRead()) {
            //read file line by line, strip the first and last character and populate table with data.
            try (BufferedReader reader = new BufferedReader(new FileReader(rowsFile))) {
                columnBindings = AppState.current.getColumnBindings();
                String rowFields[] = null;
                String currLine = null;
                int loopCount = 0, currRowID = -1;
                // With no bindings list exCount is 0, which turns off every binding branch below.
                int exCount = (columnBindings == null ? 0 : columnBindings.size());
                ColumnBinding currExBinding = null;
                // Only non-empty lines count towards the limit, and lines past the limit are never
                // read.
                while ( ((currLine = reader.readLine()) != null) && (loopCount < Utils.getMaxRowCount()) ) {
                    //assume line is parseable
                    currLine = currLine.trim();
                    if (currLine.length() == 0) {
                        continue;
                    }
                    rowFields = currLine.split(strings[6]);
                    // Example: fields split as "(a", "b", "c)" become "a", "b", "c". With a single
                    // field both ends come off the same string, and a one-character line makes the
                    // second substring throw, which ends loading in the outer catch.
                    rowFields[0] = rowFields[0].substring(1);
                    rowFields[rowFields.length - 1] = rowFields[rowFields.length - 1].substring(0, rowFields[rowFields.length - 1].length() - 1);
                    int exLoopCount = 0;
                    int exLoopCountOld = -1;
                    int len = rowFields.length;
                    currExBinding = null;
                    // currRowID starts at 0 and grows once per added row, so it equals the model
                    // row index that addRow gives this line, and it keys fullValues by that index.
                    currRowID++;
                    for (int i = 0; i < len; i++) {
                        // The next binding is loaded only after the previous one matched, so
                        // bindings are consumed in list order and must be sorted by ascending
                        // columnIndex; one whose column is skipped or missing from the row stalls
                        // the rest. Example: bindings at columns 1 and 3 in a five-field row match
                        // at i=1 and then at i=3.
                        if ( (columnBindings != null) && ((exLoopCountOld != exLoopCount) && (exLoopCount < exCount)) ) {
                            currExBinding = (ColumnBinding)(columnBindings.get(exLoopCount));
                            exLoopCountOld = exLoopCount;
                        }
                        // Whenever exLoopCount is below exCount, currExBinding is non-null here,
                        // because the block above has just loaded it or an earlier iteration did.
                        if ( (exLoopCount < exCount) && (currExBinding.columnIndex == i) ) {
                            // The stored full value is cut to 256 characters. An empty field
                            // stores nothing, but its cell still gets the label text.
                            if (rowFields[i].length() > 256) {
                                currExBinding.fullValues.put(new Integer(currRowID), rowFields[i].substring(0, 256));
                            } else if (rowFields[i].length() > 0) {
                                currExBinding.fullValues.put(new Integer(currRowID), rowFields[i]);
                            }
                            exLoopCount++;
                            // The cell shows the binding's label plus a fixed suffix instead of
                            // the data, so the 128-character cut below applies to that text.
                            rowFields[i] = currExBinding.label + strings[9];
                        } 
                        // Example: a 300-character field is shown as its first 128 characters
                        // followed by a fixed suffix.
                        if (rowFields[i].length() > 128) {
                            rowFields[i] = rowFields[i].substring(0, 128) + strings[8];
                        }
                    }
                    tableModel.addRow(rowFields);
                    loopCount++;
                    if (columnBindings != null) {
                        try {
                            // bindings whose column was not reached in this row still get their cell text
                            int cLoopCount = exLoopCount;
                            // setValueAt targets the binding's column in the row just added. If
                            // that column is outside the model, the exception is printed, the
                            // remaining pending bindings of this row are skipped, and reading goes
                            // on with the next line.
                            while (cLoopCount < exCount) {
                                ColumnBinding b = (ColumnBinding)(columnBindings.get(cLoopCount));
                                cLoopCount++;
                                tableModel.setValueAt(b.label + strings[10], currRowID, b.columnIndex);
                            }
                        } catch (Exception ex) {
                            System.out.println(strings[5]);
                            System.out.println(ex.getMessage());
                        }
                    }
                }
                // Closing here releases the file before the delete below, ahead of the automatic
                // close.
                reader.close();
                //unlink the file after loading.
                rowsFile.delete();
                // This setup runs only after a complete read. If reading threw, the rows added so
                // far stay in the table, but no column is marked bound and no sort handler is
                // attached.
                if (exCount != 0) {
                    ColumnSorter sorter = new ColumnSorter(columnBindings);
                    for (int i=0; i<exCount; i++) {
                        ColumnBinding b = (ColumnBinding)(columnBindings.get(i));
                        int rawIdx = b.columnIndex;
                        tableModel.setBoundColumn(rawIdx, true);
                        // Every handler shares the one sorter built from the whole bindings list.
                        new ColumnSortHandler(table, sorter, rawIdx);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The file is deleted on failure as well as on success, so a file can be loaded
                // only once.
                rowsFile.delete();
            }
        }
        // With auto-resize off, the table keeps the widths computed next instead of squeezing the
        // columns into the viewport, so the scroll pane can scroll sideways.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fitColumnWidths(table);
    }

    private void fitColumnWidths(JTable table) {
        JTableHeader header = table.getTableHeader();
        // Each column asks a renderer for every row, so the cost grows with rows times columns and
        // is bounded by the row limit used while loading.
        final int rowsToCheck = table.getRowCount();
        Enumeration columns = table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn column = (TableColumn) columns.nextElement();
            // col is the view index used by both renderer calls and getValueAt; since reordering
            // is disabled, it equals the model index.
            int col = header.getColumnModel().getColumnIndex(column.getIdentifier());
            // The header's preferred width is the starting minimum, so a column with no rows or
            // only short values still fits its title.
            int width = (int) table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                    table, column.getIdentifier()
                    , false, false, -1, col).getPreferredSize().getWidth();
            for (int row = 0; row<rowsToCheck; row++) {
                int preferredWidth = (int) table.getCellRenderer(row, col).getTableCellRendererComponent(
                        table, table.getValueAt(row, col), 
                        false, false, row, col).getPreferredSize().getWidth();
                width = Math.max(width, preferredWidth);
            }
            header.setResizingColumn(column);
            // The intercell spacing is added on top of the widest content so the grid gap does not
            // cut it off.
            column.setWidth(width + table.getIntercellSpacing().width);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        scrollPane = new javax.swing.JScrollPane();
        table = new JTable();
        infoLabel = new javax.swing.JLabel();

        // A placeholder model with four empty rows and no columns; the constructor replaces it
        // before any data is shown.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        scrollPane.setViewportView(table);

        infoLabel.setFont(new java.awt.Font(strings[0], java.awt.Font.PLAIN, 14));
        // The label text is set twice here and again in the constructor, so only the constructor's
        // caption is seen.
        infoLabel.setText(strings[3]);
        ResourceBundle localeBundle = ResourceBundle.getBundle(strings[2]);
        infoLabel.setText(localeBundle.getString(strings[1]));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane stretches with the panel's width from a default of 895 pixels, while the
        // label keeps a fixed 800-pixel width and the trailing gap takes up the rest.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 895, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(infoLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 800, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The label is 19 pixels tall above a scroll pane held at 803 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(infoLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 803, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel infoLabel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTable table;
    // End of variables declaration//GEN-END:variables
    
    private static final String[] strings = new String[13];
    static {
        // every entry is XOR-decoded with a repeating five-value key
        String[] encoded = {
            "=$rC\021\036",
            "\015,qC\033W(~_\012\000",
            ";8}K\022\034",
            "-,qC\033",
            "=$rC\021\036",
            ":\"fC\032Y#|[^\036$eJ^\030m\177N\014\036(>@\034\023(p[^\032\"\177Z\023\027mz[\015Y.vC\022Y9vW\012W",
            "[m1",
            "-,qC\033Y",
            "Wc=",
            "Y;rC\013\034",
            "Ye}@^\017,\177Z\033P",
            ";8}K\022\034",
            "\015,qC\033W$}I\021"
        };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            strings[i] = new String(chars).intern();
        }
    }

}
