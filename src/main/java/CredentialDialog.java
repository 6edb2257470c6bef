import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the target database's JDBC URL, user and password; a connection that works is kept
 * in the profile file and the load goes on in the statement editor.
 */
class CredentialDialog extends JDialog {
    /** The profile file the tree checks before it asks again (its hidden path). */
    static final String PROFILE = RecordTreePanel.STRINGS[84];

    final JTextField urlField = new JTextField(
            "jdbc:derby:" + new File(AppSettings.outputFolder, "targetdb").getPath() + ";create=true", 40);
    final JTextField userField = new JTextField(20);
    final JPasswordField passwordField = new JPasswordField(20);
    final JLabel status = new JLabel(" ");
    private final JFrame owner;
    private EntryCallback callback;
    private boolean allowBack;
    private boolean followUp;

    CredentialDialog(JFrame owner) {
        super(owner, "Target database", true);
        this.owner = owner;
        JPanel fields = new JPanel(new GridLayout(3, 2, 4, 4));
        fields.add(new JLabel("JDBC URL"));
        fields.add(urlField);
        fields.add(new JLabel("User"));
        fields.add(userField);
        fields.add(new JLabel("Password"));
        fields.add(passwordField);
        JButton connect = new JButton("Connect");
        connect.addActionListener(e -> connect());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(connect);
        buttons.add(cancel);
        add(fields, BorderLayout.NORTH);
        add(status, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    void setCallback(EntryCallback callback) {
        this.callback = callback;
    }

    /** The statement editor offers to come back here. */
    void setAllowBack(boolean allowBack) {
        this.allowBack = allowBack;
    }

    /** The load empties a table that already exists and loads it again. */
    void enableFollowUp() {
        followUp = true;
    }

    /** Connects; on success keeps the profile and opens the statement editor, else says why. */
    void connect() {
        String url = urlField.getText().trim();
        String user = userField.getText();
        String password = new String(passwordField.getPassword());
        try (Connection connection = DriverManager.getConnection(url, user, password)) {
            Properties profile = new Properties();
            profile.setProperty("url", url);
            profile.setProperty("user", user);
            profile.setProperty("password", password);
            try (OutputStream out = new FileOutputStream(PROFILE)) {
                profile.store(out, "Target database");
            }
        } catch (Exception ex) {
            status.setText("No connection: " + ex.getMessage());
            return;
        }
        dispose();
        new EntryEditorDialog(owner, callback, allowBack, followUp).setVisible(true);
    }
}
