/*
 * Builds the main window's content. A tabbed pane with a record tree and a settings panel sits
 * left of a ContentHostPanel in a horizontal split, and that split sits above a HyperlinkHandler
 * panel in a vertical split that fills the panel. The constructor stores the instance in
 * AppState.mainPanel, and getRightPanel returns the content host. Tab titles and the layout
 * constraint come from a static lookup table filled at class initialization.
 */
import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class MainWindowPanel extends JPanel {
    
    private JSplitPane topSplit = null;
    private JSplitPane bottomSplit = null;
    private JTabbedPane tabbedPane = null;
    private JPanel firstTabPanel = null, secondTabPanel = null, bottomPanel = null;
    private JPanel rightPanel = null;
    
    public MainWindowPanel() {
        super();
        tabbedPane = new JTabbedPane();
        firstTabPanel = new RecordTreePanel();
        secondTabPanel = new SettingsPanel();
        
        // Each tab title is a resource bundle lookup; a missing bundle or key throws
        // MissingResourceException, and the panel is then not built.
        tabbedPane.addTab(ResourceBundle.getBundle(strings[1]).getString(strings[0]), firstTabPanel);
        tabbedPane.addTab(ResourceBundle.getBundle(strings[3]).getString(strings[4]), secondTabPanel);
        
        rightPanel = new ContentHostPanel();
        
        topSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabbedPane, rightPanel);
        bottomPanel = new HyperlinkHandler();
        bottomSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topSplit, bottomPanel);
        
        topSplit.setContinuousLayout(true);
        topSplit.setOneTouchExpandable(true);
        // A weight of 0.1 gives the tabs 10% of any extra width and the content host 90%; for
        // example, widening the window by 200 pixels widens the tabs by about 20.
        topSplit.setResizeWeight(0.1);
        
        bottomSplit.setContinuousLayout(true);
        bottomSplit.setOneTouchExpandable(true);
        // With 0.9 the upper split takes 90% of any extra height, so the bottom panel grows little
        // when the window is enlarged.
        bottomSplit.setResizeWeight(0.9);
        
        setLayout(new BorderLayout());
        add(bottomSplit, strings[2]);
        // The reference is stored only after the panel is fully assembled, and a later
        // construction replaces it.
        AppState.mainPanel = this;
    }
    
    JPanel getRightPanel() {
        return rightPanel;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 1329, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 780, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents
    
    private static final String[] strings = new String[5];
    static {
        // every entry is XOR-decoded with a repeating five-value key
        String[] encoded = {
            "J4\0310\017[6\024l\031M",
            "| \025z\021[",
            "}0\025j\030L",
            "| \025z\021[",
            "J4\0310\016[!\017w\023Y&"
        };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 85;
                        break;
                    case 2:
                        key = 123;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            strings[i] = new String(chars).intern();
        }
    }

}
