/*
 * A Swing table model with exactly two columns whose header texts are looked up in resource
 * bundles once, in the constructor. Every cell is editable or none is, according to one flag fixed
 * at construction, and rows and values are handled by the inherited default model.
 */
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

class ColumnNamedTableModel extends DefaultTableModel {
    
    private String[] columnNames = null;
    private boolean editable = false;
    
    /** Creates a new instance of ColumnNamedTableModel */
    ColumnNamedTableModel(final boolean editable) {
        // The array length fixes getColumnCount at 2, so getColumnName throws
        // ArrayIndexOutOfBoundsException for any index other than 0 or 1.
        columnNames = new String[2];
        columnNames[0] = ResourceBundle.getBundle(strings[1]).getString(strings[3]);
        columnNames[1] = ResourceBundle.getBundle(strings[0]).getString(strings[2]);
        this.editable = editable;
    }
    
    @Override
    public String getColumnName(int idx) {
        return columnNames[idx]; 
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Both indices are ignored, so editability is all-or-nothing for the whole table.
        if (editable) { return true; }
        return false;
    }
    
    
    /**
     * The static block below fills this table when the class initializes, and that happens before
     * any constructor runs, so the constructor's bundle lookups see decoded entries.
     */
    private static final String[] strings = new String[4];
    static {
        // every entry is XOR-decoded with a repeating five-value key
        String[] encoded = { "RV^\022\031pX", "RV^\022\031pX", "mJ@\013\021lF\003\005\037kQY", "mJ@\013\021lF\003\010\021sZ" };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            strings[i] = new String(chars).intern();
        }
    }

}
