/*
 * Shows a Swing tree of a session's directories, files, members and record entries, and turns
 * right-clicks and double-clicks on its nodes into downloads, edits, listings and record lookups.
 * The kind of each node comes from TreeItem.getType(), read together with the global
 * AppState.mode. The mouse handlers use that pair to pick a popup menu and store the clicked node
 * in selectedNode, which the menu actions in actionPerformed then read. Child nodes are filled
 * lazily in treeExpanded, which replaces a marker child with data fetched from AppState.session.
 * Longer work runs on a new thread while a progress dialog is shown, and buildTree must run before
 * refreshTree, because refreshTree restarts from the session node that buildTree records.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;

/**
 * Panel showing the session's directory and record tree, with context menus
 * for the record operations.
 */
public class RecordTreePanel extends JPanel
        implements MouseListener, ActionListener, TreeExpansionListener {

    private JScrollPane scrollPane;
    private JTree tree;
    /**
     * Model behind the tree. Insertions and removals go through it so the JTree is notified; the
     * two removeAllChildren calls bypass it and are followed by nodeStructureChanged or reload.
     */
    private DefaultTreeModel treeModel = null;
    private JPopupMenu recordMenu = null;
    private JMenuItem viewItem = null; // download to temp and show
    private JMenuItem openFileItem = null;
    private JMenuItem editItem = null;
    private JMenuItem saveItem = null; // download to disk
    private JMenuItem listItem = null;
    private JMenuItem searchItem = null;
    private JMenuItem reportItem = null;
    /**
     * Node the last menu or double-click acted on; the action handlers read it, and
     * refreshTreeFrom also repoints it at the folder it rebuilds. It is null until the first click
     * and again after clearTree.
     */
    private TreeItem selectedNode = null;
    private JPopupMenu folderMenu = null; // folder menu
    private JMenuItem openItem = null;
    private JMenuItem statsItem = null;
    private JMenuItem indexItem = null;
    private JPopupMenu nodeMenu = null;
    private JMenuItem fetchItem = null;
    private JMenuItem exportItem = null;
    private JMenuItem deleteItem = null;
    private JMenuItem removeItem = null;
    /**
     * Set by each expansion and cleared by the next mouseClicked, which then does nothing, so the
     * double-click that expands a node does not also open it.
     */
    private boolean suppressClick = false;
    private JPopupMenu schemaMenu = null;
    private JMenuItem copyItem = null;
    private JMenuItem aboutItem = null;
    private JPopupMenu historyMenu = null;
    private JMenuItem historyItem = null;
    private JPopupMenu bookmarkMenu = null;
    private JMenuItem bookmarkItem = null;
    /**
     * Session node created by buildTree; refreshTreeFrom restarts from it when removeOld is true,
     * and clearTree resets it to null.
     */
    private TreeItem recentNode = null;
    /**
     * Decoded texts used as resource bundle names, bundle keys, file name parts and fixed paths,
     * filled once by the static block below before any instance exists.
     */
    static final String[] STRINGS = new String[177];

    static {
        // Each entry is decoded into the STRINGS slot with the same index, so an entry's position
        // here is the index the rest of the class uses for it.
        String[] encoded = {
            "C\012\013g\030d",
            "q\015\012d\006d\014\026-\007u\036\021p",
            "C\012\013g\030d",
            "u\015\000fZr\036\023f\020H\033\026",
            "C\012\013g\030d",
            "u\015\000fZq\032\013g\035o\030",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "u\015\000fZr\034\015f\031`\014",
            "u\015\000fZu\036\007o\021r",
            "u\015\000fZq\032\013g\035o\030",
            "C\012\013g\030d",
            "v\036\027mZo\020\021O\033b\036\021f\020/\013\014w\030d",
            "C\012\013g\030d",
            "v\036\027mZh\0210p\021",
            "/\014\024o",
            "v\036\027mZo\020\021O\033b\036\021f\020",
            "v\036\027mZh\0210p\021/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "v\036\027mZh\0210p\021/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "v\036\027mZo\020!f\007b\015\014s\000h\020\013-\000h\013\011f",
            "C\012\013g\030d",
            "!",
            "C\012\013g\030d",
            "v\036\027mZh\0210p\021",
            "v\036\027mZo\020!f\007b\015\014s\000h\020\013",
            "C\012\013g\030d",
            "v\036\027mZo\020\021O\033b\036\021f\020/\013\014w\030d",
            "v\036\027mZo\020\021O\033b\036\021f\020",
            "v\036\027mZo\020\021O\033b\036\021f\020/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "v\036\027mZo\020!f\007b\015\014s\000h\020\013-\000h\013\011f",
            "v\036\027mZh\0210p\021",
            "v\036\027mZo\020\021O\033b\036\021f\020",
            "v\036\027mZo\020!f\007b\015\014s\000h\020\013",
            "C\012\013g\030d",
            "v\036\027mZh\0210p\021/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "u\015\000fZq\032\013g\035o\030",
            "C\012\013g\030d",
            "v\036\027mZq\036\027w\035u\026\012m\007/\013\014w\030d",
            "C\012\013g\030d",
            "v\036\027mZq\036\027w\035u\026\012m\007",
            "u\015\000fZq\032\013g\035o\030",
            "N=/",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "u\015\000fZq\032\013g\035o\030",
            "u\015\000fZq\032\013g\035o\030",
            "C\012\013g\030d",
            "v\036\027mZh\0210p\021/\013\014w\030d",
            "v\036\027mZh\0210p\021",
            "v\036\027mZo\020\021O\033b\036\021f\020",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "v\036\027mZo\020!f\007b\015\014s\000h\020\013",
            "C\012\013g\030d",
            "v\036\027mZo\020!f\007b\015\014s\000h\020\013-\000h\013\011f",
            "C\012\013g\030d",
            "v\036\027mZo\020\021O\033b\036\021f\020/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "u\036\027d\021uR\001aZq\015\012s\021s\013\014f\007",
            "v\036\027mZq\036\027w\035u\026\012m\021eQ\021j\000m\032",
            "u\036\027d\021uR\001aZq\015\012s\021s\013\014f\007",
            "v\036\027mZq\036\027w\035u\026\012m\021e",
            "`\035\012v\000/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "r\032\004q\027iQ\021j\000m\032",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "u\036\027d\021uR\001aZq\015\012s\021s\013\014f\007",
            "u\036\027d\021uR\001aZq\015\012s\021s\013\014f\007",
            "v\036\027mZo\020\021M\001l\035\000q",
            "C\012\013g\030d",
            "r\032\004q\027iQ\025q\033l\017\021",
            "v\036\027mZo\020\021M\001l\035\000qZu\026\021o\021",
            "v\036\027mZh\0210p\021/\013\014w\030d",
            "v\036\027mZo\020\021O\033b\036\021f\020",
            "v\036\027mZh\0210p\021",
            "C\012\013g\030d",
            "/\014\024o",
            "v\036\027mZo\020\021O\033b\036\021f\020/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "u\015\000fZs\020\012w",
            "q\015\012d\006d\014\026-\035o\033\000{",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "v\036\027mZh\0210p\021",
            "v\036\027mZo\020\021O\033b\036\021f\020",
            "C\012\013g\030d",
            "v\036\027mZo\020\021O\033b\036\021f\020/\013\014w\030d",
            "C\012\013g\030d",
            "/\014\024o",
            "v\036\027mZh\0210p\021/\013\014w\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "w\026\000t+",
            "/\013\035w",
            "C\012\013g\030d",
            "v\036\027mZo\0207l\003rQ\021j\000m\032",
            "v\036\027mZo\0207l\003r",
            "k\036\023bZh\020Kw\031q\033\014q",
            "u\015\000fZn\035\017f\027u\014",
            "u\015\000fZr\013\004w\007N\035\017f\027u\014",
            "C\012\013g\030d",
            "u\015\000fZr\013\004w\007N\035\017f\027u\014",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "u\015\000fZn\035\017f\027u\014",
            "N=/",
            "l\032\013vZn\017\000m2h\023\000",
            "l\032\013vZd\007\025l\006u",
            "C\012\013g\030d",
            "l\032\013vZi\026\026w\033s\006",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "l\032\013vZw\026\000t",
            "l\032\013vZs\032\010l\002d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "l\032\013vZe\032\011f\000d",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "l\032\013vZc\020\012h\031`\015\016",
            "l\032\013vZn\017\000m",
            "l\032\013vZr\032\004q\027i",
            "l\032\013vZs\032\025l\006u",
            "l\032\013vZh\021\001f\014",
            "C\012\013g\030d",
            "l\032\013vZ`\035\012v\000",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "l\032\013vZr\013\004w\007",
            "C\012\013g\030d",
            "l\032\013vZr\036\023f",
            "C\012\013g\030d",
            "l\032\013vZg\032\021`\034",
            "l\032\013vZb\020\025z",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "l\032\013vZd\033\014w",
            "l\032\013vZm\026\026w&d\034\012q\020r",
            "C\012\013g\030d",
            "v\036\027mZo\020\021O\033b\036\021f\020/\013\014w\030d",
            "C\012\013g\030d",
            "v\036\027mZm\026\026w2`\026\011f\020/\013\014w\030d",
            "C\012\013g\030d",
            "v\036\027mZh\033+l\000M\020\006b\000d\033",
            "q\015\012d\006d\014\026-\030h\014\021",
            "C\012\013g\030d",
            "C\012\013g\030d",
            "v\036\027mZo\020*a\036d\034\021pZu\026\021o\021",
            "!",
            "^\015\000`\033s\033\026-\000y\013",
            "v\036\027mZo\020*a\036d\034\021p",
            "C\012\013g\030d"
        };
        // Runs over STRINGS.length slots, so the encoded array must hold at least that many
        // entries.
        for (int index = 0; index < STRINGS.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /** XOR-decodes an embedded string with the repeating five-value key. */
    private static String decode(String encoded) {
        // The work is done on the copy returned by toCharArray, so the argument string itself is
        // not changed.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key depends only on the position modulo 5: position 7 gives 7 % 5 = 2 and is
            // XORed with 101, position 10 gives 0 and uses 1, position 4 falls to the default and
            // uses 116.
            switch (pos % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 116;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this loop twice restores the
            // input; the cast keeps each result a 16-bit char.
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning makes equal decoded texts share one pooled instance.
        return new String(chars).intern();
    }


    /**
     * Builds the tree and its scroll pane first, then six popup menus whose items are labelled
     * from resource bundles and all wired to this panel's actionPerformed. Finally the panel
     * registers itself in AppState.treePanel so other code can reach it.
     */
    public RecordTreePanel () {
        super();
        buildLayout();
        // A row height of zero or less makes JTree ask the cell renderer for each row's height, so
        // rows follow the sizes TreeNodeIconRenderer reports.
        tree.setRowHeight(-1);
        tree.setEditable(false);
        // The panel is both the mouse listener and the expansion listener, which is what lets
        // suppressClick link expansions to the click that follows them.
        tree.addMouseListener(this);
        tree.addTreeExpansionListener(this);
        // Menu shown for type 3 nodes in mode 0; its seven items act on a file or member node.
        recordMenu = new JPopupMenu();
        viewItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[160]).
                getString(STRINGS[133]));
        viewItem.addActionListener(this);
        openFileItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[131]).
                getString(STRINGS[127]));
        openFileItem.addActionListener(this);
        editItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[137]).
                getString(STRINGS[161]));
        editItem.addActionListener(this);
        saveItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[135]).
                getString(STRINGS[155]));
        saveItem.addActionListener(this);
        listItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[138]).
                getString(STRINGS[162]));
        listItem.addActionListener(this);
        reportItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[159]).
                getString(STRINGS[147]));
        reportItem.addActionListener(this);
        searchItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[151]).
                getString(STRINGS[146]));
        searchItem.addActionListener(this);
        recordMenu.add(viewItem);
        recordMenu.add(openFileItem);
        recordMenu.add(editItem);
        recordMenu.add(saveItem);
        recordMenu.add(listItem);
        recordMenu.add(searchItem);
        recordMenu.add(reportItem);
        // Menu shown for the session node in mode 1; its statsItem entry starts runSort and
        // indexItem starts runIndex.
        folderMenu = new JPopupMenu();
        openItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[139]).
                getString(STRINGS[145]));
        statsItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[156]).
                getString(STRINGS[153]));
        indexItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[142]).
                getString(STRINGS[148]));
        folderMenu.add(openItem);
        folderMenu.add(statsItem);
        folderMenu.add(indexItem);
        openItem.addActionListener(this);
        statsItem.addActionListener(this);
        indexItem.addActionListener(this);
        // Menu for type 3 nodes in mode 1; its handlers first set the file mode from the type of
        // the node's parent folder and then act on the record named by the node.
        nodeMenu = new JPopupMenu();
        fetchItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[140]).
                getString(STRINGS[157]));
        deleteItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[149]).
                getString(STRINGS[141]));
        removeItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[154]).
                getString(STRINGS[134]));
        exportItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[136]).
                getString(STRINGS[128]));
        nodeMenu.add(fetchItem);
        nodeMenu.add(exportItem);
        nodeMenu.add(deleteItem);
        nodeMenu.add(removeItem);
        fetchItem.addActionListener(this);
        exportItem.addActionListener(this);
        deleteItem.addActionListener(this);
        removeItem.addActionListener(this);
        // Menu for type 2 directory nodes in mode 0.
        schemaMenu = new JPopupMenu();
        copyItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[129]).
                getString(STRINGS[158]));
        aboutItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[152]).
                getString(STRINGS[150]));
        schemaMenu.add(copyItem);
        schemaMenu.add(aboutItem);
        copyItem.addActionListener(this);
        aboutItem.addActionListener(this);
        historyMenu = new JPopupMenu();
        historyItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[143]).
                getString(STRINGS[130]));
        historyMenu.add(historyItem);
        historyItem.addActionListener(this);
        // Menu for type 10 nodes whenever mode is not 0.
        bookmarkMenu = new JPopupMenu();
        bookmarkItem = new JMenuItem(ResourceBundle.getBundle(STRINGS[132]).
                getString(STRINGS[144]));
        bookmarkMenu.add(bookmarkItem);
        bookmarkItem.addActionListener(this);
        // Registration happens last, once every field has been set.
        AppState.treePanel = this;
    }

    /**
     * Dispatches by comparing the event source with each item field in turn; every branch works on
     * selectedNode as left by the last right-click.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == viewItem) {
            exportToTempFile();
        } else if (e.getSource() == editItem) {
            // A file node sits two levels below its directory node (directory, type 6 node, file)
            // and a member one level deeper under its file, so the directory is reached with two
            // or three getParent calls, and for a member the file name comes from its direct
            // parent.
            boolean isMember = selectedNode.isMember();
            String dir = null;
            String virDir = null;
            if (!isMember) {
                dir = (String) selectedNode.getUserObject();
                DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent();
                virDir = (String) dirNode.getUserObject();
            } else {
                DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) selectedNode.getParent();
                dir = (String) fileNode.getUserObject();
                DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent().getParent();
                virDir = (String) dirNode.getUserObject();
            }
            // The output path comes from the session for this file or member, unlike the saveItem
            // branch below, which asks the user for it.
            DownloadWindow dlg = new DownloadWindow (AppState.frame, 0);
            dlg.setSource(virDir, dir);
            if (isMember) {
                String fileName = (String) selectedNode.getUserObject();
                dlg.setMember(fileName);
                dlg.setOutput(AppState.session.getMemberPath(virDir, dir, fileName), true);
            } else {
                dlg.setOutput(AppState.session.getFilePath(virDir, dir), true);
            }
            dlg.setVisible(true);
        } else if (e.getSource() == saveItem) {
            // Cancelling the chooser does nothing; otherwise the source is resolved as in the
            // editItem branch and written to the chosen file with the output flag false.
            JFileChooser fc = new JFileChooser();
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            int retval = fc.showSaveDialog(AppState.frame);
            if (retval == JFileChooser.APPROVE_OPTION) {
                boolean isMember = selectedNode.isMember();
                String dir = null;
                String virDir = null;
                if (!isMember) {
                    dir = (String) selectedNode.getUserObject();
                    DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent();
                    virDir = (String) dirNode.getUserObject();
                } else {
                    DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) selectedNode.getParent();
                    dir = (String) fileNode.getUserObject();
                    DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent().getParent();
                    virDir = (String) dirNode.getUserObject();
                }
                DownloadWindow dlg = new DownloadWindow (AppState.frame, 0);
                dlg.setSource(virDir, dir);
                if (isMember) {
                    String fileName = (String) selectedNode.getUserObject();
                    dlg.setMember(fileName);
                }
                // The absolute path of the chosen file is the target; a member name is set only
                // when the node is a member.
                dlg.setOutput(fc.getSelectedFile().getAbsolutePath(), false);
                dlg.setVisible(true);
            }
        } else if (e.getSource() == openItem) {
            showListing();
        } else if (e.getSource() == listItem) {
            // A null id makes loadRecords use the ids its fetch task returns.
            loadRecords(null);
        } else if (e.getSource() == searchItem) {
            // Files with organization 1 cannot be searched by id: a warning is shown and nothing
            // is loaded.
            if (1 == selectedNode.getOrganization()) {
                JOptionPane.showMessageDialog(AppState.frame,
                        ResourceBundle.getBundle(STRINGS[81]).
                        getString(STRINGS[76]),
                        ResourceBundle.getBundle(STRINGS[86]).
                        getString(STRINGS[74]),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            // showInputDialog returns null when the user cancels, and then nothing runs.
            Object selValue = JOptionPane.showInputDialog(AppState.frame,
                    ResourceBundle.getBundle(STRINGS[78]).
                    getString(STRINGS[87]),
                    ResourceBundle.getBundle(STRINGS[72]).
                    getString(STRINGS[80]),
                    JOptionPane.INFORMATION_MESSAGE);
            if (null != selValue) {
                long recordId = 0;
                try {
                    // The text is trimmed before parsing, so " 42 " gives 42; input Long.parseLong
                    // rejects, such as "4x", shows a warning and returns.
                    recordId = Long.parseLong(((String) selValue).trim());
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(AppState.frame,
                            ResourceBundle.getBundle(STRINGS[79]).
                            getString(STRINGS[85]),
                            ResourceBundle.getBundle(STRINGS[82]).
                            getString(STRINGS[88]),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                loadRecords(new Long (recordId));
            }
        } else if (e.getSource() == reportItem) {
            // Edit mode is on only for the duration of showEditor and is switched off right after
            // it returns.
            AppState.session.setEditMode(true);
            showEditor();
            AppState.session.setEditMode(false);
        } else if (e.getSource() == indexItem) {
            runIndex();
        } else if (e.getSource() == statsItem) {
            runSort();
        } else if (e.getSource() == fetchItem) {
            // setModeFromNode must run first, because it sets AppState.fileMode and the session
            // mode from the parent folder that the following call depends on.
            setModeFromNode();
            openRecordView();
        } else if (e.getSource() == deleteItem) {
            // fileMode 1 opens the preview download and fileMode 2 the record download; if the
            // parent is neither type 7 nor 8, fileMode keeps the value from an earlier call.
            setModeFromNode();
            if (AppState.fileMode == 1) {
                previewFile();
            } else if (AppState.fileMode == 2) {
                exportAndShow();
            }
        } else if (e.getSource() == removeItem) {
            setModeFromNode();
            if (AppState.fileMode == 1) {
                exportFile();
            } else if (AppState.fileMode == 2) {
                saveFile();
            }
        } else if (e.getSource() == openFileItem) {
            // The callback is prepared before the check so that both branches use it; when the
            // file at STRINGS[84] exists the editor opens directly, otherwise a credential dialog
            // comes first with going back disabled.
            File fp = new File(STRINGS[84]);
            EntryCallback cb = prepareRequest();
            if (fp.exists() && fp.isFile()) {
                EntryEditorDialog ed = new EntryEditorDialog(AppState.frame,
                        cb, false);
                ed.setVisible(true);
            } else {
                CredentialDialog ct = new CredentialDialog(AppState.frame);
                ct.setCallback(cb);
                ct.setAllowBack(false);
                ct.setVisible(true);
            }
        } else if (e.getSource() == exportItem) {
            setModeFromNode();
            if (AppState.fileMode == 1) {
                // resolveRecord returns null after showing its own warning, and then no dialog
                // opens.
                EntryCallback cb = resolveRecord();
                if (cb != null) {
                    // Same existence test as the openFileItem branch, but here going back is
                    // allowed in the credential dialog.
                    File fp = new File(STRINGS[73]);
                    if (fp.exists() && fp.isFile()) {
                        EntryEditorDialog ed = new EntryEditorDialog(AppState.frame,
                                cb, true);
                        ed.setVisible(true);
                    } else {
                        CredentialDialog ct = new CredentialDialog(AppState.frame);
                        ct.setCallback(cb);
                        ct.setAllowBack(true);
                        ct.setVisible(true);
                    }
                }
            } else if (AppState.fileMode == 2) {
                // In fileMode 2 the callback also carries the record's file path and companion
                // file name, built in resolveRecordWithFile.
                EntryCallback cb = resolveRecordWithFile();
                if (cb != null) {
                    File fp = new File(STRINGS[75]);
                    if (fp.exists() && fp.isFile()) {
                        EntryEditorDialog ed = new EntryEditorDialog(AppState.frame,
                                cb, true);
                        ed.setVisible(true);
                    } else {
                        CredentialDialog ct = new CredentialDialog(AppState.frame);
                        ct.setCallback(cb);
                        ct.setAllowBack(true);
                        ct.setVisible(true);
                    }
                }
            }
        } else if (e.getSource() == copyItem) {
            // Opens the editor on the directory name held by the type 2 node.
            EntryEditorDialog ed = new EntryEditorDialog(AppState.frame, (String) selectedNode.getUserObject());
            ed.setVisible(true);
        } else if (e.getSource() == bookmarkItem) {
            // A fresh callback is used instead of one from the session, targeted at the text of
            // the type 10 node.
            EntryCallback cb = new EntryCallback();
            cb.setTarget((String) selectedNode.getUserObject());
            File fp = new File(STRINGS[83]);
            if (fp.exists() && fp.isFile()) {
                EntryEditorDialog ed = new EntryEditorDialog(AppState.frame,
                        cb, true, true);
                ed.setVisible(true);
            } else {
                CredentialDialog ct = new CredentialDialog(AppState.frame);
                ct.setCallback(cb);
                ct.setAllowBack(true);
                // This is the one credential path in the class that enables the follow-up step.
                ct.enableFollowUp();
                ct.setVisible(true);
            }
        } else if (e.getSource() == aboutItem) {
            // Shows the node's text under a title read from the bundle.
            ResourceBundle bd = ResourceBundle.getBundle(STRINGS[71]);
            String txt = (String) selectedNode.getUserObject();
            ButtonController sp = new ButtonController(bd.getString(
                    STRINGS[77]), txt);
            sp.setVisible(true);
        } else if (e.getSource() == historyItem) {
            ;
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent e) {
        ;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent e) {
        // Set before any early return, so the click that caused the expansion is swallowed even
        // when nothing is loaded.
        suppressClick = true;
        TreeItem tiObj = (TreeItem) e.getPath().getLastPathComponent();
        // Lazy load of a directory's files: the type 6 node starts with one marker child, and
        // listing runs only while that child still holds the marker text, so a node that was
        // already filled is not listed again.
        if (tiObj.getType() == 6 && AppState.mode == 0) {
            DefaultMutableTreeNode fc = (DefaultMutableTreeNode) tiObj.getChildAt(0);
            String desc = (String) fc.getUserObject();
            // Compared case-insensitively with the text refreshRoot gives the marker child, which
            // comes from the same bundle and key.
            if (desc.equalsIgnoreCase(ResourceBundle.getBundle(STRINGS[55]).
                    getString(STRINGS[47]))) {
                DefaultMutableTreeNode dn = (DefaultMutableTreeNode) tiObj.getParent();
                String fullDir = (String) dn.getUserObject();
                // On a null listing the method returns with the marker still in place, so the next
                // expansion tries again.
                ArrayList list = AppState.session.listFiles(fullDir);
                if (null == list) {
                    return;
                }
                int total = list.size();
                TreeItem item = null;
                // New nodes go in at indexes 1..total so the marker stays at index 0 until it is
                // removed; three entries land at 1, 2 and 3 and shift to 0, 1 and 2 once the
                // marker is gone.
                for (int i = 1; i <= total; i++) {
                    RecordEntry entry = (RecordEntry) list.get(i - 1);
                    item = new TreeItem(entry.name);
                    item.setType(3);
                    item.setOrganization(entry.organization);
                    item.setAttributes(entry.attributes);
                    treeModel.insertNodeInto(item, tiObj, i);
                    // Organization 1 files get their own marker child, which makes them expandable
                    // and sends their first expansion into the member branch below.
                    if (entry.organization == 1) {
                        TreeItem pending = new TreeItem(ResourceBundle.getBundle(STRINGS[50]).
                                getString(STRINGS[57]));
                        treeModel.insertNodeInto(pending, item, 0);
                    }
                }
                treeModel.removeNodeFromParent((DefaultMutableTreeNode) tiObj.getChildAt(0));
                TreeNode[] treeNodes = treeModel.getPathToRoot(tiObj);
                TreePath path = new TreePath(treeNodes);
                tree.scrollPathToVisible(path);
                // The list is emptied after use; the tree keeps only the names copied into its
                // nodes.
                list.clear();
                list = null;
            }
            return;
        }
        // Lazy load of the members of an organization 1 file, looked up by the file name and its
        // directory, the node two levels up.
        if (tiObj.getType() == 3 && tiObj.getOrganization() == 1 &&
                AppState.mode == 0) {
            DefaultMutableTreeNode fc = (DefaultMutableTreeNode) tiObj.getChildAt(0);
            String desc = (String) fc.getUserObject();
            if (desc.equalsIgnoreCase(ResourceBundle.getBundle(STRINGS[58]).
                    getString(STRINGS[56]))) {
                String fileName = (String) tiObj.getUserObject();
                String fullDir = (String) ((DefaultMutableTreeNode) tiObj.getParent().getParent()).getUserObject();
                ArrayList list = AppState.session.listKeys(fullDir, fileName);
                if (null != list) {
                    int total = list.size();
                    TreeItem item = null;
                    for (int i = 0; i < total; i++) {
                        item = new TreeItem((String) list.get(i));
                        item.setType(3);
                        // Members copy the file's attributes and are marked, which is how isMember
                        // later tells them apart from plain files in the path lookups.
                        item.setAttributes(tiObj.getAttributes());
                        item.markMember();
                        treeModel.insertNodeInto(item, tiObj, i + 1);
                    }
                    treeModel.removeNodeFromParent((DefaultMutableTreeNode) tiObj.getChildAt(0));
                    TreeNode[] treeNodes = treeModel.getPathToRoot(tiObj);
                    TreePath path = new TreePath(treeNodes);
                    tree.scrollPathToVisible(path);
                    list.clear();
                    list = null;
                } else {
                    JOptionPane.showMessageDialog(AppState.frame,
                            ResourceBundle.getBundle(STRINGS[48]).
                            getString(STRINGS[51]),
                            ResourceBundle.getBundle(STRINGS[54]).
                            getString(STRINGS[49]),
                            JOptionPane.WARNING_MESSAGE);
                    treeModel.removeNodeFromParent((DefaultMutableTreeNode) tiObj.getChildAt(0));
                }
                return;
            }
        }
        // Lazy load of saved ids under the type 9 branch, only when mode is not 0; the marker text
        // checked here is the one buildTree gives its type 10 child.
        if (tiObj.getType() == 9 && AppState.mode != 0) {
            DefaultMutableTreeNode fc = (DefaultMutableTreeNode) tiObj.getChildAt(0);
            String desc = (String) fc.getUserObject();
            if (desc.equalsIgnoreCase(ResourceBundle.getBundle(STRINGS[46]).
                    getString(STRINGS[52]))) {
                long savedIds[] = AppState.session.getSavedIds();
                if (null != savedIds) {
                    // One builder is reused for every label and cleared at the top of each pass,
                    // so each label is STRINGS[53] followed by one id.
                    StringBuilder builder = new StringBuilder(16);
                    int total = savedIds.length;
                    TreeItem item;
                    for (int i = 0; i < total; i++) {
                        builder.delete(0, builder.length());
                        builder.append(STRINGS[53]);
                        builder.append(savedIds[i]);
                        item = new TreeItem(builder.toString());
                        item.setType(10);
                        treeModel.insertNodeInto(item, tiObj, i + 1);
                    }
                }
                // The marker is removed even when no ids come back, which leaves the branch empty.
                treeModel.removeNodeFromParent((DefaultMutableTreeNode) tiObj.getChildAt(0));
                TreeNode[] treeNodes = treeModel.getPathToRoot(tiObj);
                TreePath path = new TreePath(treeNodes);
                tree.scrollPathToVisible(path);
            }
        }
    }

    /**
     * The parent folder's type decides the mode: under type 7 fileMode becomes 1 with display
     * mode, under type 8 it becomes 2 with load mode, and any other parent leaves both unchanged.
     */
    private void setModeFromNode() {
        TreeItem roots = (TreeItem) selectedNode.getParent();
        int oldNodeType = roots.getType();
        if (oldNodeType == 7) {
            AppState.fileMode = 1;
            AppState.session.activateDisplayMode();
        } else if (oldNodeType == 8) {
            AppState.fileMode = 2;
            AppState.session.activateLoadMode();
        }
    }

    /**
     * Works like the editItem branch but takes the session's edit paths and passes false as the
     * output flag.
     */
    private void showEditor () {
        boolean isMember = selectedNode.isMember();
        String dir = null;
        String virDir = null;
        if (!isMember) {
            dir = (String) selectedNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent();
            virDir = (String) dirNode.getUserObject();
        } else {
            DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) selectedNode.getParent();
            dir = (String) fileNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent().getParent();
            virDir = (String) dirNode.getUserObject();
        }
        DownloadWindow dlg = new DownloadWindow (AppState.frame, 0);
        dlg.setSource(virDir, dir);
        if (isMember) {
            String fileName = (String) selectedNode.getUserObject();
            dlg.setMember(fileName);
            dlg.setOutput(AppState.session.getMemberEditPath(virDir, dir, fileName), false);
        } else {
            dlg.setOutput(AppState.session.getFileEditPath(virDir, dir), false);
        }
        dlg.setVisible(true);
    }

    /**
     * Fills the session's shared request for the selected file or member, then creates the
     * callback between beginRequest and endRequest. The request is sequential for every
     * organization except 1, and for plain files the member is set to null rather than left as it
     * was.
     */
    private EntryCallback prepareRequest() {
        boolean isMember = selectedNode.isMember();
        String dir = null;
        String virDir = null;
        if (!isMember) {
            dir = (String) selectedNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent();
            virDir = (String) dirNode.getUserObject();
        } else {
            DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) selectedNode.getParent();
            dir = (String) fileNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent().getParent();
            virDir = (String) dirNode.getUserObject();
        }
        if (isMember) {
            AppState.session.getRequest().setMember((String) selectedNode.getUserObject());
        } else {
            AppState.session.getRequest().setMember(null);
        }
        AppState.session.getRequest().setType(0);
        if (1 != selectedNode.getOrganization()) {
            AppState.session.getRequest().setSequential(true);
        } else {
            AppState.session.getRequest().setSequential(false);
        }
        // The request is complete before beginRequest; setCurrentFile and createCallback then run
        // inside the begin/end pair.
        AppState.session.getRequest().setLocation(virDir, dir);
        AppState.session.beginRequest();
        AppState.session.setCurrentFile(virDir, dir);
        EntryCallback cb = AppState.session.createCallback();
        AppState.session.endRequest();
        return cb;
    }

    /**
     * Parses the node text as three leading characters, a record id and an optional "_" suffix
     * holding the repeat index: for "abc123_2" pos is 6, the id is 123 and the repeat index 2;
     * without an underscore the repeat index stays 0. The record must not be in use, must be
     * locatable and must have a description; each failure shows a warning and returns null.
     * Otherwise the description goes into a type 5 request and the callback is built inside the
     * begin/end pair.
     */
    private EntryCallback resolveRecord() {
        String recData = (String) selectedNode.getUserObject();
        int repeatIndex = 0;
        long recID = 0;
        int pos = recData.indexOf('_');
        if (pos > 0) {
            repeatIndex = new Integer(recData.substring(pos + 1));
            recID = new Long (recData.substring(3, pos));
        } else {
            recID = new Long (recData.substring(3));
        }
        if (AppState.session.isRecordInUse(recID, repeatIndex)) {
            String desc = ResourceBundle.getBundle(STRINGS[63]).
                    getString(STRINGS[60]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[64]).
                    getString(STRINGS[59]),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        // A negative location means the record could not be found.
        long location = AppState.session.locateRecord(recID, repeatIndex);
        if (location < 0) {
            String desc = ResourceBundle.getBundle(STRINGS[65]).
                    getString(STRINGS[61]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[67]).
                    getString(STRINGS[70]),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        String desc = AppState.session.describeRecord(location);
        if (desc == null) {
            String txt = ResourceBundle.getBundle(STRINGS[62]).
                    getString(STRINGS[66]);
            JOptionPane.showMessageDialog(AppState.frame,
                    txt,
                    ResourceBundle.getBundle(STRINGS[69]).
                    getString(STRINGS[68]),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        AppState.session.getRequest().setType(5);
        AppState.session.getRequest().setSequential(false);
        AppState.session.getRequest().setDescription(desc);
        AppState.session.beginRequest();
        AppState.session.applyDescription(desc);
        EntryCallback cb = AppState.session.createCallback();
        AppState.session.endRequest();
        return cb;
    }

    /**
     * Parses and checks the record as resolveRecord does, then builds a type 6 request carrying
     * the location, id, repeat index, the path for the node text under the session root, and a
     * companion file name.
     */
    private EntryCallback resolveRecordWithFile() {
        String recData = (String) selectedNode.getUserObject();
        int repeatIndex = 0;
        long recID = 0;
        int pos = recData.indexOf('_');
        if (pos > 0) {
            repeatIndex = new Integer(recData.substring(pos + 1));
            recID = new Long (recData.substring(3, pos));
        } else {
            recID = new Long (recData.substring(3));
        }
        if (AppState.session.isRecordInUse(recID, repeatIndex)) {
            String desc = ResourceBundle.getBundle(STRINGS[102]).
                    getString(STRINGS[103]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[107]).
                    getString(STRINGS[109]),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        long location = AppState.session.locateRecord(recID, repeatIndex);
        if (location < 0) {
            String desc = ResourceBundle.getBundle(STRINGS[110]).
                    getString(STRINGS[104]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[105]).
                    getString(STRINGS[106]),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        String fileName = AppState.session.getFilePath(AppState.session.getRootName(), recData);
        // The companion name drops the last four characters of the path and appends STRINGS[108];
        // a 20-character path keeps its first 16. The path must be at least four characters long.
        String recFile = fileName.substring(0, fileName.length() - 4) + STRINGS[108];
        boolean isRepeated = false;
        // isRepeated is true for any non-zero repeat index, such as 2, and false for 0.
        if (0 == repeatIndex) {
            isRepeated = false;
        } else {
            isRepeated = true;
        }
        AppState.session.getRequest().setType(6);
        AppState.session.getRequest().setSequential(false);
        AppState.session.getRequest().setRecord(location, recID, repeatIndex, fileName, recFile, isRepeated);
        AppState.session.beginRequest();
        AppState.session.prepareRecord(location, recID, repeatIndex, fileName, recFile, isRepeated, null, null, null);
        EntryCallback cb = AppState.session.createCallback();
        AppState.session.endRequest();
        return cb;
    }

    /**
     * The same list object goes to both the ListingTask and the ListDialog, and the thread is
     * started before the dialog is shown.
     */
    void showListing() {
        ArrayList infolist = new ArrayList(32);
        ListDialog dlg = new ListDialog(infolist);
        Thread thr = new Thread(new ListingTask(this, infolist, dlg));
        thr.start();
        dlg.startProgress();
        dlg.setVisible(true);
    }

    /**
     * Same pattern as showListing: a SortTask gets this panel and the progress dialog and runs on
     * its own thread, started before the dialog is shown.
     */
    void runSort() {
        String desc = ResourceBundle.getBundle(STRINGS[0]).
                getString(STRINGS[1]);
        ProgressDialog dlg = new ProgressDialog(desc);
        Thread thr = new Thread(new SortTask(this, dlg));
        thr.start();
        dlg.startProgress();
        dlg.setVisible(true);
    }

    /**
     * Same pattern with an IndexTask.
     */
    void runIndex() {
        String desc = ResourceBundle.getBundle(STRINGS[101]).
                getString(STRINGS[100]);
        ProgressDialog dlg = new ProgressDialog(desc);
        Thread thr = new Thread(new IndexTask(this, dlg));
        thr.start();
        dlg.startProgress();
        dlg.setVisible(true);
    }

    /**
     * Parses the node text as resolveRecord does and asks the right-hand ContentHostPanel to show
     * the table; both paths end in showTable, the first with the parsed repeat index, the second
     * with 0.
     */
    private void openRecordView() {
        String recData = (String) selectedNode.getUserObject();
        int repeat = 0;
        long record = 0;
        int pos = recData.indexOf('_');
        if (pos > 0) {
            repeat = new Integer(recData.substring(pos + 1));
            record = new Long (recData.substring(3, pos));
            ((ContentHostPanel) ((MainWindowPanel) AppState.mainPanel).getRightPanel()).showTable(record, repeat);
            return;
        }
        record = new Long (recData.substring(3));
        ((ContentHostPanel) ((MainWindowPanel) AppState.mainPanel).getRightPanel()).showTable(record, repeat);
    }

    /**
     * Same parsing and checks as resolveRecord, then a mode 1 DownloadWindow whose header is the
     * record description and whose output path is built from a file name inside that description.
     */
    private void previewFile () {
        String recData = (String) selectedNode.getUserObject();
        int repeatIndex = 0;
        long recID = 0;
        int pos = recData.indexOf('_');
        if (pos > 0) {
            repeatIndex = new Integer(recData.substring(pos + 1));
            recID = new Long (recData.substring(3, pos));
        } else {
            recID = new Long (recData.substring(3));
        }
        if (AppState.session.isRecordInUse(recID, repeatIndex)) {
            String desc = ResourceBundle.getBundle(STRINGS[31]).
                    getString(STRINGS[29]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[26]).
                    getString(STRINGS[22]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        long location = AppState.session.locateRecord(recID, repeatIndex);
        if (location < 0) {
            String desc = ResourceBundle.getBundle(STRINGS[28]).
                    getString(STRINGS[33]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[24]).
                    getString(STRINGS[32]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        String desc = AppState.session.describeRecord(location);
        if (desc != null) {
            DownloadWindow dlg = new DownloadWindow (AppState.frame, 1);
            dlg.setHeader(desc);
            // The header is the text before the first '(' split with STRINGS[27] as a regular
            // expression, and its third field names the file; the description must therefore
            // contain '(' and at least three fields before it.
            int idx = desc.indexOf('(');
            String header = desc.substring(0, idx);
            String []values = header.split(STRINGS[27]);
            String fName = values[2];
            dlg.setOutput(AppState.session.getFilePath(AppState.session.getRootName(), fName), true);
            dlg.setVisible(true);
            return;
        }
        // Reached only when describeRecord returned null.
        String txt = ResourceBundle.getBundle(STRINGS[21]).
                getString(STRINGS[30]);
        JOptionPane.showMessageDialog(AppState.frame,
                txt,
                ResourceBundle.getBundle(STRINGS[23]).
                getString(STRINGS[25]),
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Same parsing and checks as previewFile, but the user picks the output path; cancelling the
     * chooser returns without a message.
     */
    private void exportFile() {
        String recData = (String) selectedNode.getUserObject();
        int repeatIndex = 0;
        long recID = 0;
        int pos = recData.indexOf('_');
        if (pos > 0) {
            repeatIndex = new Integer(recData.substring(pos + 1));
            recID = new Long (recData.substring(3, pos));
        } else {
            recID = new Long (recData.substring(3));
        }
        if (AppState.session.isRecordInUse(recID, repeatIndex)) {
            String desc = ResourceBundle.getBundle(STRINGS[35]).
                    getString(STRINGS[40]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[43]).
                    getString(STRINGS[44]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        long location = AppState.session.locateRecord(recID, repeatIndex);
        if (location < 0) {
            String desc = ResourceBundle.getBundle(STRINGS[36]).
                    getString(STRINGS[41]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[38]).
                    getString(STRINGS[34]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        String desc = AppState.session.describeRecord(location);
        if (desc != null) {
            JFileChooser fc = new JFileChooser();
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            int retval = fc.showSaveDialog(AppState.frame);
            if (retval == JFileChooser.APPROVE_OPTION) {
                DownloadWindow dlg = new DownloadWindow (AppState.frame, 1);
                dlg.setHeader(desc);
                dlg.setOutput(fc.getSelectedFile().getAbsolutePath(), false);
                dlg.setVisible(true);
            }
            return;
        }
        String txt = ResourceBundle.getBundle(STRINGS[45]).
                getString(STRINGS[42]);
        JOptionPane.showMessageDialog(AppState.frame,
                txt,
                ResourceBundle.getBundle(STRINGS[37]).
                getString(STRINGS[39]),
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Same parsing and checks as resolveRecordWithFile; the download goes to the path for the node
     * text, and the companion name drops its last four characters and adds STRINGS[93].
     */
    private void exportAndShow() {
        String recData = (String) selectedNode.getUserObject();
        int repeatIndex = 0;
        long recID = 0;
        int pos = recData.indexOf('_');
        if (pos > 0) {
            repeatIndex = new Integer(recData.substring(pos + 1));
            recID = new Long (recData.substring(3, pos));
        } else {
            recID = new Long (recData.substring(3));
        }
        if (AppState.session.isRecordInUse(recID, repeatIndex)) {
            String desc = ResourceBundle.getBundle(STRINGS[92]).
                    getString(STRINGS[91]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[96]).
                    getString(STRINGS[89]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        long location = AppState.session.locateRecord(recID, repeatIndex);
        if (location < 0) {
            String desc = ResourceBundle.getBundle(STRINGS[97]).
                    getString(STRINGS[90]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[95]).
                    getString(STRINGS[94]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        String fileName = AppState.session.getFilePath(AppState.session.getRootName(), recData);
        String empName = fileName.substring(0, fileName.length() - 4) + STRINGS[93];
        boolean isRepeated = false;
        if (0 == repeatIndex) {
            isRepeated = false;
        } else {
            isRepeated = true;
        }
        DownloadWindow dlg = new DownloadWindow (AppState.frame, 1);
        dlg.setRecord(location, recID, repeatIndex, fileName, empName, isRepeated);
        dlg.setOutput(fileName, true);
        dlg.setVisible(true);
    }

    /**
     * Like exportAndShow, but the target comes from the save chooser and the companion name is
     * that path plus STRINGS[15]; nothing happens on cancel.
     */
    private void saveFile() {
        String recData = (String) selectedNode.getUserObject();
        int repeatIndex = 0;
        long recID = 0;
        int pos = recData.indexOf('_');
        if (pos > 0) {
            repeatIndex = new Integer(recData.substring(pos + 1));
            recID = new Long (recData.substring(3, pos));
        } else {
            recID = new Long (recData.substring(3));
        }
        if (AppState.session.isRecordInUse(recID, repeatIndex)) {
            String desc = ResourceBundle.getBundle(STRINGS[20]).
                    getString(STRINGS[14]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[13]).
                    getString(STRINGS[17]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        long location = AppState.session.locateRecord(recID, repeatIndex);
        if (location < 0) {
            String desc = ResourceBundle.getBundle(STRINGS[19]).
                    getString(STRINGS[16]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[18]).
                    getString(STRINGS[12]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        JFileChooser fc = new JFileChooser();
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        int retval = fc.showSaveDialog(AppState.frame);
        if (retval == JFileChooser.APPROVE_OPTION) {
            String fileName = fc.getSelectedFile().getAbsolutePath();
            String empName = fileName + STRINGS[15];
            boolean isRepeated = false;
            if (0 == repeatIndex) {
                isRepeated = false;
            } else {
                isRepeated = true;
            }
            DownloadWindow dlg = new DownloadWindow (AppState.frame, 1);
            dlg.setRecord(location, recID, repeatIndex, fileName, empName, isRepeated);
            dlg.setOutput(fileName, true);
            dlg.setVisible(true);
        }
    }

    /**
     * Downloads a set of records from the selected file or member. A FetchTask fills ids and the
     * first slot of clusterNo on its own thread while a progress dialog runs; when recordId is
     * given, the fetched ids are replaced by that one id, but the repeat value from the task is
     * still used. Each id is then located, and the found ones go to one DownloadWindow that writes
     * to basePath plus STRINGS[174].
     */
    private void loadRecords(Long recordId) {
        boolean isMember = selectedNode.isMember();
        String dir = null;
        String virDir = null;
        String fileName = null;
        String basePath = null;
        if (!isMember) {
            dir = (String) selectedNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent();
            virDir = (String) dirNode.getUserObject();
            basePath = AppState.session.getFilePath(virDir, dir);
        } else {
            DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) selectedNode.getParent();
            dir = (String) fileNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent().getParent();
            virDir = (String) dirNode.getUserObject();
            fileName = (String) selectedNode.getUserObject();
            basePath = AppState.session.getMemberPath(virDir, dir, fileName);
        }
        // The member path is used as the base for members and the file path otherwise, so each
        // gets its own output name.
        String inFile = basePath + STRINGS[174];
        ArrayList ids = new ArrayList();
        // A one-slot holder the task can overwrite; it starts at 0, so the repeat value is 0 if
        // the task leaves it alone.
        ArrayList clusterNo = new ArrayList(2);
        clusterNo.add(new Integer(0));
        String desc = ResourceBundle.getBundle(STRINGS[163]).
                getString(STRINGS[169]);
        ProgressDialog dlg = new ProgressDialog(desc);
        FetchTask task = new FetchTask(virDir, dir, fileName, ids, dlg, clusterNo);
        Thread thr = new Thread (task);
        thr.start();
        dlg.startProgress();
        dlg.setVisible(true);
        // A non-null task result is shown as a warning, but the ids the task collected are still
        // processed.
        if (null == recordId) {
            desc = task.getResult();
            if (desc != null) {
                JOptionPane.showMessageDialog(AppState.frame,
                        desc,
                        ResourceBundle.getBundle(STRINGS[165]).
                        getString(STRINGS[166]),
                        JOptionPane.WARNING_MESSAGE);
            }
        } else {
            // The fetched ids are discarded so only the requested id is downloaded.
            ids.clear();
            ids.add(recordId);
        }
        if (false == ids.isEmpty()) {
            int repeat = ((Integer) clusterNo.get(0)).intValue();
            ArrayList locations = new ArrayList();
            ArrayList recordIds = new ArrayList();
            int total = ids.size();
            long location = 0;
            // Ids that cannot be located are skipped after a warning that starts with the id: with
            // ids 5 and 9 where only 5 is found, one warning for 9 appears and the window gets one
            // location.
            for (int i = 0; i < total; i++) {
                recordId = (Long) ids.get(i);
                location = AppState.session.locateRecord(recordId.longValue(), repeat);
                if (location < 0) {
                    desc = recordId.longValue() + STRINGS[173] +
                            ResourceBundle.getBundle(STRINGS[171]).
                            getString(STRINGS[168]);
                    JOptionPane.showMessageDialog(AppState.frame,
                            desc,
                            ResourceBundle.getBundle(STRINGS[176]).
                            getString(STRINGS[164]),
                            JOptionPane.WARNING_MESSAGE);
                    continue;
                }
                locations.add(new Long (location));
                recordIds.add(new Long (recordId.longValue()));
            }
            // If no id could be located, no window opens and nothing beyond the per-id warnings is
            // shown.
            if (false == locations.isEmpty()) {
                boolean isRepeated = false;
                if (0 == repeat) {
                    isRepeated = false;
                } else {
                    isRepeated = true;
                }
                // The session's description of the directory and file travels with the records to
                // the window.
                desc = AppState.session.getFileInfo(virDir, dir);
                DownloadWindow dlg2 = new DownloadWindow (AppState.frame, 0);
                dlg2.setRecords(locations, recordIds, repeat, isRepeated, desc);
                dlg2.setOutput(inFile, true);
                dlg2.setVisible(true);
                locations.clear();
                recordIds.clear();
                locations = null;
                recordIds = null;
            }
        } else {
            // Reached when the task produced no ids and no id was given.
            desc = ResourceBundle.getBundle(STRINGS[170]).
                    getString(STRINGS[175]);
            JOptionPane.showMessageDialog(AppState.frame,
                    desc,
                    ResourceBundle.getBundle(STRINGS[167]).
                    getString(STRINGS[172]),
                    JOptionPane.WARNING_MESSAGE);
        }
        ids = null;
        clusterNo = null;
    }

    /**
     * Always restarts from the session node recorded by buildTree.
     */
    void refreshTree (boolean withRefresh) {
        refreshTreeFrom (withRefresh, true);
    }

    /**
     * Rebuilds the directory listing in the folder below the session node.
     * @param withRefresh selects the refreshed folder instead of the plain one
     * @param removeOld start from the session node instead of the current node
     */
    private void refreshTreeFrom (boolean withRefresh, boolean removeOld) {
        // A null listing leaves both the tree and selectedNode untouched.
        ArrayList nodeList = AppState.session.listDirectories(withRefresh);
        if (null == nodeList) {
            return;
        }
        if (true == removeOld) {
            selectedNode = recentNode;
        }
        // Finds or creates the target folder under the current node: type 8 when refreshing, type
        // 7 otherwise. Child 0 is used when it has the wanted type; otherwise child 1 is taken
        // whatever its type; a new folder is inserted at index 1 when there is only one child and
        // at index 0 when there is none. A session node holding only a type 7 folder gets a new
        // type 8 folder at index 1 on a refresh.
        int total = selectedNode.getChildCount();
        if (total > 0) {
            TreeItem item = (TreeItem) selectedNode.getChildAt(0);
            if (withRefresh == true) {
                if (8 == item.getType()) {
                    selectedNode = item;
                } else if (total > 1) {
                    item = (TreeItem) selectedNode.getChildAt(1);
                    selectedNode = item;
                } else {
                    item = new TreeItem (ResourceBundle.getBundle(STRINGS[123]).
                            getString(STRINGS[119]));
                    item.setType(8);
                    treeModel.insertNodeInto(item, selectedNode, 1);
                    selectedNode = item;
                }
            } else if (7 == item.getType()) {
                selectedNode = item;
            } else if (total > 1) {
                item = (TreeItem) selectedNode.getChildAt(1);
                selectedNode = item;
            } else {
                item = new TreeItem (ResourceBundle.getBundle(STRINGS[122]).
                        getString(STRINGS[118]));
                item.setType(7);
                treeModel.insertNodeInto(item, selectedNode, 1);
                selectedNode = item;
            }
        } else {
            if (withRefresh == true) {
                TreeItem item = new TreeItem (ResourceBundle.getBundle(STRINGS[120]).
                        getString(STRINGS[121]));
                item.setType(8);
                treeModel.insertNodeInto(item, selectedNode, 0);
                selectedNode = item;
            } else {
                TreeItem item = new TreeItem (ResourceBundle.getBundle(STRINGS[124]).
                        getString(STRINGS[125]));
                item.setType(7);
                treeModel.insertNodeInto(item, selectedNode, 0);
                selectedNode = item;
            }
        }
        // removeAllChildren bypasses the model's events, so nodeStructureChanged must follow for
        // the JTree to drop the old rows.
        selectedNode.removeAllChildren();
        treeModel.nodeStructureChanged(selectedNode);
        TreeNode treeNodes[] = treeModel.getPathToRoot(selectedNode);
        TreePath path = new TreePath(treeNodes);
        tree.scrollPathToVisible(path);
        int total2 = nodeList.size();
        TreeItem item2 = null;
        // Each directory name becomes a type 3 node in listing order; selectedNode stays on the
        // folder afterwards.
        for (int i = 0; i < total2; i++) {
            item2 = new TreeItem((String) nodeList.get(i));
            item2.setType(3);
            treeModel.insertNodeInto(item2, selectedNode, i);
        }
        tree.scrollPathToVisible(path);
        tree.revalidate();
        tree.repaint();
        nodeList.clear();
        nodeList = null;
    }

    /**
     * Reads the selected file or member into a new file in the directory named by the system
     * property STRINGS[117] and shows the contents in the right-hand panel. The session's output
     * file, separator, prefix, format and current file are all set before readContents is called.
     */
    private void exportToTempFile() {
        String tempPath = System.getProperty(STRINGS[117]);
        // A trailing slash of either kind is accepted, and a forward slash is appended when
        // neither is present.
        if (! tempPath.endsWith("/") && ! tempPath.endsWith("\\")) {
            tempPath += "/";
        }
        // The file name is STRINGS[112], then the id from CredentialUtils.uniqueId(), then
        // STRINGS[113].
        tempPath += STRINGS[112] + CredentialUtils.uniqueId() + STRINGS[113];
        boolean isMember = selectedNode.isMember();
        String dir = null;
        String virDir = null;
        if (!isMember) {
            dir = (String) selectedNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent();
            virDir = (String) dirNode.getUserObject();
        } else {
            DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) selectedNode.getParent();
            dir = (String) fileNode.getUserObject();
            DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) selectedNode.getParent().getParent().getParent();
            virDir = (String) dirNode.getUserObject();
        }
        AppState.session.setOutputFile(tempPath);
        AppState.session.setSeparator(" ");
        AppState.session.setPrefix("");
        AppState.session.setFormat(Utils.defaultFormat());
        // The member name is set only for member nodes.
        if (isMember) {
            AppState.session.setMemberName((String) selectedNode.getUserObject());
        }
        AppState.session.setCurrentFile(virDir, dir);
        String[] contents = AppState.session.readContents();
        // On a null result the temporary file is deleted before the warning is shown.
        if (null != contents) {
            ((ContentHostPanel) ((MainWindowPanel) AppState.mainPanel).getRightPanel()).showFile(tempPath, contents, virDir, dir);
        } else {
            File tmp = new File(tempPath);
            tmp.delete();
            JOptionPane.showMessageDialog(AppState.frame,
                    ResourceBundle.getBundle(STRINGS[114]).
                    getString(STRINGS[116]),
                    ResourceBundle.getBundle(STRINGS[111]).
                    getString(STRINGS[115]),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Does nothing without a session. Each call appends a session node at the end of the root's
     * children, with a type 5 branch at index 0 that holds one type 2 node per remote directory.
     */
    public void refreshRoot() {
        if (null == AppState.session) return;
        TreeItem trunkItem = (TreeItem) tree.getModel().getRoot();
        TreeItem mainNode = new TreeItem(AppState.session.getRootName());
        mainNode.setType(1);
        treeModel.insertNodeInto(mainNode, trunkItem, trunkItem.getChildCount());
        TreeItem rdsBranch = new TreeItem (ResourceBundle.getBundle(STRINGS[6]).
                getString(STRINGS[8]));
        rdsBranch.setType(5);
        treeModel.insertNodeInto(rdsBranch, mainNode, 0);
        ArrayList dirlist = AppState.session.listRemoteDirectories();
        if (null != dirlist) {
            int total = dirlist.size();
            TreeItem item1 = null;
            TreeItem item2 = null;
            TreeItem item3 = null;
            // Each directory node gets a type 6 child with a type 3 marker below it; the marker
            // uses the same bundle and key that treeExpanded compares against, which makes the
            // type 6 node expandable and marks it as not yet listed.
            for (int i = 0; i < total; i++) {
                item1 = new TreeItem((String) dirlist.get(i));
                item1.setType(2);
                treeModel.insertNodeInto(item1, rdsBranch, i);
                item2 = new TreeItem (ResourceBundle.getBundle(STRINGS[7]).
                        getString(STRINGS[9]));
                item2.setType(6);
                item3 = new TreeItem(ResourceBundle.getBundle(STRINGS[11]).
                        getString(STRINGS[10]));
                item3.setType(3);
                treeModel.insertNodeInto(item2, item1, 0);
                treeModel.insertNodeInto(item3, item2, 0);
            }
            TreeNode treeNodes[] = treeModel.getPathToRoot(rdsBranch);
            TreePath path = new TreePath(treeNodes);
            tree.scrollPathToVisible(path);
            dirlist.clear();
            dirlist = null;
        }
    }

    /**
     * Does nothing without a session. Appends the session node to the root and records it in
     * recentNode for later refreshes, then adds a type 9 branch directly under the root as a
     * sibling of the session node.
     */
    public void buildTree () {
        if (null == AppState.session) return;
        TreeItem rootNode = (TreeItem) tree.getModel().getRoot();
        TreeItem trunkItem = rootNode;
        TreeItem mainNode = new TreeItem(AppState.session.getRootName());
        mainNode.setType (1);
        treeModel.insertNodeInto(mainNode, trunkItem, trunkItem.getChildCount());
        recentNode = mainNode;
        TreeItem savedIdsBranch = new TreeItem (ResourceBundle.getBundle(STRINGS[2]).
                getString(STRINGS[3]));
        savedIdsBranch.setType(9);
        treeModel.insertNodeInto(savedIdsBranch, rootNode, rootNode.getChildCount());
        TreeItem hisNode = new TreeItem(ResourceBundle.getBundle(STRINGS[4]).
                getString(STRINGS[5]));
        hisNode.setType(10);
        // The type 10 child carries the text treeExpanded looks for under a type 9 node, so the
        // first expansion replaces it with the saved ids.
        treeModel.insertNodeInto(hisNode, savedIdsBranch, 0);
        TreeNode treeNodes[] = treeModel.getPathToRoot(mainNode);
        TreePath path = new TreePath(treeNodes);
        tree.scrollPathToVisible(path);
    }

    /**
     * Only double-clicks on a type 3 node act; clicks on empty space or on the root alone are
     * ignored.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // The click that follows an expansion is consumed here and the flag is reset.
        if (suppressClick) {
            suppressClick = false;
            return;
        }
        if (e.getClickCount() == 2) {
            TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
            if (null != selPath && selPath.getPathCount() > 1) {
                Object[] treeNodes = selPath.getPath();
                int pos = treeNodes.length;
                // In mode 0 the node is shown through a temporary file; in mode 1 the file mode is
                // set from its parent folder and the record table is opened. selectedNode is set
                // first because both paths read it.
                if (((TreeItem) treeNodes[pos - 1]).getType() == 3 &&
                        AppState.mode == 0) {
                    selectedNode = (TreeItem) treeNodes[pos - 1];
                    exportToTempFile();
                    return;
                }
                if (((TreeItem) treeNodes[pos - 1]).getType() == 3 &&
                        AppState.mode == 1) {
                    selectedNode = (TreeItem) treeNodes[pos - 1];
                    setModeFromNode();
                    openRecordView();
                }
            }
        }
    }
    @Override
    public void mousePressed(MouseEvent e) {
        ;
    }
    /**
     * Picks the popup menu from the node type and AppState.mode; the clicked row is selected first
     * so the highlighted row matches selectedNode when a menu item fires.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // BUTTON3 is the right button on a standard mouse.
        if (e.getButton() == MouseEvent.BUTTON3) {
            TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
            if (null != selPath && selPath.getPathCount() > 1) {
                Object []treeNodes = selPath.getPath();
                int pos = treeNodes.length;
                if (((TreeItem) treeNodes[pos - 1]).getType() == 3 &&
                        AppState.mode == 0) {
                    tree.clearSelection();
                    tree.addSelectionPath(selPath);
                    selectedNode = (TreeItem) treeNodes[pos - 1];
                    recordMenu.show(tree, e.getX(), e.getY());
                    return;
                }
                // The session node in mode 1 gets the folder menu only if it has no children, or
                // if its first child is a type 7 or 8 folder that is empty or whose first entry
                // starts with STRINGS[126]; any other layout returns without a menu.
                if (((TreeItem) treeNodes[pos - 1]).getType() == 1 &&
                        AppState.mode == 1) {
                    TreeItem sessNode = (TreeItem) treeNodes[pos - 1];
                    if (sessNode.getChildCount() != 0) {
                        TreeItem leafNode = (TreeItem) sessNode.getChildAt(0);
                        int leafType = leafNode.getType();
                        if (leafType != 7 &&
                                leafType != 8) {
                            return;
                        }
                        if (leafNode.getChildCount() != 0) {
                            TreeItem tmpNode = (TreeItem) leafNode.getChildAt(0);
                            String txt = (String) tmpNode.getUserObject();
                            if (! txt.startsWith(STRINGS[126])) {
                                return;
                            }
                        }
                    }
                    tree.clearSelection();
                    tree.addSelectionPath(selPath);
                    selectedNode = sessNode;
                    folderMenu.show(tree, e.getX(), e.getY());
                    return;
                }
                if (((TreeItem) treeNodes[pos - 1]).getType() == 3 &&
                        AppState.mode == 1) {
                    tree.clearSelection();
                    tree.addSelectionPath(selPath);
                    selectedNode = (TreeItem) treeNodes[pos - 1];
                    nodeMenu.show(tree, e.getX(), e.getY());
                    return;
                }
                if (((TreeItem) treeNodes[pos - 1]).getType() == 2 &&
                        AppState.mode == 0) {
                    tree.clearSelection();
                    tree.addSelectionPath(selPath);
                    selectedNode = (TreeItem) treeNodes[pos - 1];
                    schemaMenu.show(tree, e.getX(), e.getY());
                    return;
                }
                // Type 10 nodes get the bookmark menu whenever mode is not 0.
                if (((TreeItem) treeNodes[pos - 1]).getType() == 10 &&
                        AppState.mode != 0) {
                    tree.clearSelection();
                    tree.addSelectionPath(selPath);
                    selectedNode = (TreeItem) treeNodes[pos - 1];
                    bookmarkMenu.show(tree, e.getX(), e.getY());
                }
            }
        }
    }
    @Override
    public void mouseEntered(MouseEvent e) {
        ;
    }
    @Override
    public void mouseExited(MouseEvent e) {
        ;
    }

    /**
     * Creates the type 4 root, the model and the tree before the constructor configures them; the
     * model must exist first because the other methods insert nodes through treeModel.
     */
    private void buildLayout() {
        scrollPane = new JScrollPane();
        TreeItem trunkItem = new TreeItem(ResourceBundle.getBundle(STRINGS[98]).
                getString(STRINGS[99]));
        trunkItem.setType(4);
        treeModel = new DefaultTreeModel(trunkItem);
        tree = new JTree(treeModel);
        TreeNodeIconRenderer cellRenderer = new TreeNodeIconRenderer();
        tree.setCellRenderer(cellRenderer);
        scrollPane.setViewportView(tree);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane has container gaps on both sides, a preferred size of 169 by 587, and
        // grows without limit in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(scrollPane, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(scrollPane, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
                        .addContainerGap())
        );
    }

    private void buildLayoutOnly() {
        scrollPane = new JScrollPane();
        tree = new JTree();
        scrollPane.setViewportView(tree);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(scrollPane, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(scrollPane, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
                        .addContainerGap())
        );
    }

    /**
     * Lets code holding a panel reference call the private refreshTreeFrom with either removeOld
     * value, whereas refreshTree always passes true.
     */
    static void refreshTreeOf (RecordTreePanel panel, boolean withRefresh, boolean removeOld) {
        panel.refreshTreeFrom(withRefresh, removeOld);
    }

    /** Removes the session's nodes: the tree keeps only its root. */
    void clearTree() {
        ((TreeItem) treeModel.getRoot()).removeAllChildren();
        // reload is needed because removeAllChildren does not notify the model's listeners.
        treeModel.reload();
        // With both references null, buildTree must run again before refreshTree, which restarts
        // from recentNode.
        selectedNode = null;
        recentNode = null;
    }

}
