/*
 * Hosts one content view at a time in a BorderLayout. showFile and showTable each build a new
 * panel, remove the panel held in currentPanel, add the new one and refresh the layout, while
 * clear removes the current panel and leaves the area empty. currentPanel is the only state,
 * holding the child added last or null after clear. The layout constraints come from a static
 * lookup table filled at class initialization.
 */
import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ContentHostPanel extends JPanel {
    
    private Component currentPanel = null;
    
    /** Creates new form ContentHostPanel */
    public ContentHostPanel() {
        this.setLayout(new BorderLayout());
    }
    
    void showFile(String fileName, String[] columnNames, String typeBasic, String typeDetail) {
        // The new panel is built before the old one is removed, so FileTablePanel reads and
        // deletes its rows file while the previous view is still on screen.
        FileTablePanel newFileTablePanel = new FileTablePanel(fileName, columnNames, typeBasic, typeDetail);
        if (currentPanel != null) {
            currentPanel.setVisible(false);
            remove(currentPanel);
            currentPanel = null;
        }
        currentPanel = newFileTablePanel; 
        this.add(newFileTablePanel, strings[1]);
        // Adding to a container that may already be displayed invalidates its layout, so validate
        // lays out the new child and repaint clears what the removed panel had drawn.
        this.validate();
        this.repaint();
        currentPanel.validate();
        currentPanel.repaint();
        currentPanel.setVisible(true);
    }
    
    void showTable(long objectId, int clusterNo) {
        PageDetailPanel detailPanel = new PageDetailPanel(objectId, clusterNo);
        // The tables are filled before the swap, so the detail panel is complete by the time it
        // becomes visible.
        detailPanel.populateTables();
        if (currentPanel != null) {
            currentPanel.setVisible(false);
            remove(currentPanel);
            currentPanel = null;
        }
        currentPanel = detailPanel; 
        this.add(detailPanel, strings[0]);
        this.validate();
        this.repaint();
        currentPanel.validate();
        currentPanel.repaint();
        currentPanel.setVisible(true);
    }
    
    /** Removes the panel on view. */
    void clear() {
        if (currentPanel != null) {
            remove(currentPanel);
            currentPanel = null;
            // revalidate schedules a new layout after the removal, and the following repaint
            // clears the area; clearing an already empty host does nothing.
            this.revalidate();
            this.repaint();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 949, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 483, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents
    
    private static final String[] strings = new String[2];
    static {
        // every entry is XOR-decoded with a repeating five-value key
        String[] encoded = {
            "\026 ZO['",
            "\026 ZO['"
        };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            strings[i] = new String(chars).intern();
        }
    }

}
