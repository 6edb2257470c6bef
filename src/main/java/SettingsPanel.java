/*
 * Builds the settings form, one label and one field per grid row, and copies the user's choices
 * into the static fields of AppSettings, Config, DebugConfig and AppState. Buttons and check boxes
 * pass their events through relay objects to the numbered ActionPerformed methods, and the list
 * models and read-only text fields show what those methods store. File and folder pickers go
 * through choose, which returns an empty array on cancel, so a handler's loop runs zero times and
 * the settings stay as they were. Charset, maximum rows and report version take effect only on
 * Apply, while any check box click rewrites every check-box-backed setting at once.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** The settings tab: the inputs, the folders and the values the program reads. */
class SettingsPanel extends JPanel {
    /**
     * Shows only the paths added through this panel; removal matches entries by path text.
     */
    private final DefaultListModel<String> dataFiles = new DefaultListModel<String>();
    private final JList<String> dataList = new JList<String>(dataFiles);
    private final JTextField definitionsField = new JTextField(20);
    private final DefaultListModel<String> containerFiles = new DefaultListModel<String>();
    /**
     * These fields start from the settings' values when the panel is built and are not refreshed
     * afterwards.
     */
    private final JTextField outputField = new JTextField(AppSettings.outputFolder, 20);
    private final JTextField workDbField = new JTextField(AppSettings.workDbFolder, 20);
    private final JTextField charsetField = new JTextField(AppSettings.charset, 10);
    private final JTextField maxRowsField = new JTextField(String.valueOf(AppSettings.maxRows), 10);
    private final JComboBox<Integer> versionBox = new JComboBox<Integer>(new Integer[] { 9, 10, 11, 12 });
    private final JCheckBox bigEndianBox = new JCheckBox("Big endian pages");
    private final JCheckBox keepAllBox = new JCheckBox("Keep deleted rows");
    private final JCheckBox legacyBox = new JCheckBox("Legacy table names");
    private final JCheckBox wideBox = new JCheckBox("Wide page addresses");
    private final JCheckBox passThroughBox = new JCheckBox("Raw hex: CLOB, BLOB, NCLOB, BINARY_FLOAT, BINARY_DOUBLE, ROWID, NVARCHAR2");
    private final JCheckBox debugBox = new JCheckBox("Debug messages");
    /**
     * Starts checked only when detailText is 1, matching how eighthActionPerformed encodes it.
     */
    private final JCheckBox statsTextBox = new JCheckBox("Details show the statistics text", AppState.detailText == 1);
    /**
     * Index of the next grid row; addRow uses it and then increments it, so rows appear in call
     * order.
     */
    private int row;

    SettingsPanel() {
        super(new GridBagLayout());
        // The box is not editable, so a version outside 9 to 12 is ignored by Swing and the first
        // item, 9, stays selected.
        versionBox.setSelectedItem(Config.reportVersion);
        dataList.setVisibleRowCount(4);
        // Path fields are read-only, so they change only through the choosers.
        definitionsField.setEditable(false);
        outputField.setEditable(false);
        workDbField.setEditable(false);
        JList<String> containerList = new JList<String>(containerFiles);
        containerList.setVisibleRowCount(3);
        addRow("Data files", new JScrollPane(dataList));
        addRow("", buttons(button("Add...", new FirstSettingsActionRelay(this)),
                button("Remove", new SecondSettingsActionRelay(this))));
        addRow("Definitions file", definitionsField);
        addRow("", button("Choose...", new ThirdSettingsActionRelay(this)));
        addRow("Container files", new JScrollPane(containerList));
        addRow("", button("Choose...", new FourthSettingsActionRelay(this)));
        addRow("Output folder", outputField);
        addRow("", button("Choose...", new FifthSettingsActionRelay(this)));
        addRow("Work database folder", workDbField);
        addRow("", button("Choose...", new SixthSettingsActionRelay(this)));
        addRow("Charset", charsetField);
        addRow("Maximum rows shown", maxRowsField);
        addRow("Report version", versionBox);
        addRow("", button("Apply", new SeventhSettingsActionRelay(this)));
        // One listener serves all seven boxes, because the handler reads every box rather than the
        // one clicked.
        EighthSettingsActionRelay flags = new EighthSettingsActionRelay(this);
        for (JCheckBox box : new JCheckBox[] { bigEndianBox, keepAllBox, legacyBox, wideBox, passThroughBox, debugBox,
                statsTextBox }) {
            box.addActionListener(flags);
            addRow("", box);
        }
    }

    /**
     * The label goes first and the field second on the same row, and only the field stretches
     * horizontally and takes the extra width; an empty label keeps buttons in the field column.
     */
    private void addRow(String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = row++;
        add(new JLabel(label), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(field, c);
    }

    private static JButton button(String label, java.awt.event.ActionListener relay) {
        JButton button = new JButton(label);
        button.addActionListener(relay);
        return button;
    }

    private static JPanel buttons(JButton first, JButton second) {
        JPanel panel = new JPanel();
        panel.add(first);
        panel.add(second);
        return panel;
    }

    /**
     * Returns an empty array on cancel or close, and otherwise the chosen files, or one file when
     * multiple is false.
     */
    private File[] choose(boolean folders, boolean multiple) {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(folders ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(multiple);
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return new File[0];
        }
        // A single choice is wrapped in a one-element array so every caller can loop the same way.
        return multiple ? fc.getSelectedFiles() : new File[] { fc.getSelectedFile() };
    }

    /** Adds data files. */
    void firstActionPerformed(ActionEvent e) {
        // Each chosen path is added to both the settings list and the list model, keeping them in
        // the same order.
        for (File file : choose(false, true)) {
            AppSettings.dataFiles.add(file.getAbsolutePath());
            dataFiles.addElement(file.getAbsolutePath());
        }
    }

    /** Removes the selected data files. */
    void secondActionPerformed(ActionEvent e) {
        // Removes each selected path from the settings list and from the model, by value rather
        // than by position.
        for (String path : dataList.getSelectedValuesList()) {
            AppSettings.dataFiles.remove(path);
            dataFiles.removeElement(path);
        }
    }

    /** Chooses the definitions file. */
    void thirdActionPerformed(ActionEvent e) {
        for (File file : choose(false, false)) {
            AppSettings.definitionsFile = file.getAbsolutePath();
            definitionsField.setText(AppSettings.definitionsFile);
        }
    }

    /** Chooses the container files. */
    void fourthActionPerformed(ActionEvent e) {
        // Unlike data files, container files replace the old list, but only when something was
        // chosen, so a cancel keeps the previous list.
        File[] files = choose(false, true);
        if (files.length == 0) {
            return;
        }
        // A new list is assigned rather than the old one being cleared.
        AppSettings.containerFiles = new ArrayList<String>();
        containerFiles.clear();
        for (File file : files) {
            AppSettings.containerFiles.add(file.getAbsolutePath());
            containerFiles.addElement(file.getAbsolutePath());
        }
    }

    /** Chooses the output folder. */
    void fifthActionPerformed(ActionEvent e) {
        for (File folder : choose(true, false)) {
            AppSettings.outputFolder = folder.getAbsolutePath();
            outputField.setText(AppSettings.outputFolder);
        }
    }

    /** Chooses the folder of the work database, which Derby keeps in its own folder there. */
    void sixthActionPerformed(ActionEvent e) {
        for (File folder : choose(true, false)) {
            // The stored path is a workdb subfolder of the choice: picking /data stores
            // /data/workdb.
            AppSettings.workDbFolder = new File(folder, "workdb").getAbsolutePath();
            workDbField.setText(AppSettings.workDbFolder);
        }
    }

    /** Applies the charset, the maximum rows and the report version. */
    void seventhActionPerformed(ActionEvent e) {
        // The charset is stored as typed, only trimmed; StringCodec later looks it up by this
        // name.
        AppSettings.charset = charsetField.getText().trim();
        try {
            AppSettings.maxRows = Integer.parseInt(maxRowsField.getText().trim());
        } catch (NumberFormatException ex) {
            // Text that does not parse, such as 12a, puts the previous value back in the field,
            // while the charset and version are still applied.
            maxRowsField.setText(String.valueOf(AppSettings.maxRows));
        }
        // The box holds only Integers, so the selected item casts directly.
        Config.reportVersion = (Integer) versionBox.getSelectedItem();
    }

    /** Applies the check boxes. */
    void eighthActionPerformed(ActionEvent e) {
        AppSettings.bigEndian = bigEndianBox.isSelected();
        AppSettings.keepAll = keepAllBox.isSelected();
        AppSettings.legacyNames = legacyBox.isSelected();
        AppSettings.wideAddresses = wideBox.isSelected();
        AppSettings.passThrough = passThroughBox.isSelected();
        // The chained assignment gives both debug flags the same value.
        Config.DEBUG_MODE = DebugConfig.enabled = debugBox.isSelected();
        // Encoded as 1 when checked and 0 otherwise.
        AppState.detailText = statsTextBox.isSelected() ? 1 : 0;
    }
}
