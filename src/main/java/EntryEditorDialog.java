/*
 * Builds one CREATE and one INSERT text for each load that has a description, shows them in an
 * editable area, and on Run executes them against the database named by the url, user and password
 * of the profile file. The constructors fill the list of loads and then call build. The list holds
 * either a single callback or one type-0 load per file of a schema. run reads the edited text
 * again and pairs its statements with the loads in list order. Each load's rows come from readRows
 * and go in as string parameters, one statement at a time or as a batch. Each load that finishes
 * is then noted through loaded.
 */
import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the statements a load runs in the target database of the profile file, one CREATE and
 * one INSERT per table, lets them be edited, and runs them: the table is created and the
 * unloaded rows go in as parameters.
 */
class EntryEditorDialog extends JDialog {
    final JTextArea statements = new JTextArea(12, 80);
    final JLabel status = new JLabel(" ");
    private final JFrame owner;
    /**
     * The loads in the order build wrote their statements; run relies on this same order to give
     * each load its CREATE and INSERT.
     */
    private final ArrayList<EntryCallback> loads = new ArrayList<EntryCallback>();
    private final boolean followUp;

    EntryEditorDialog(JFrame owner, EntryCallback callback, boolean allowBack) {
        this(owner, callback, allowBack, false);
    }

    /** With followUp, a table that already exists is emptied and loaded again. */
    EntryEditorDialog(JFrame owner, EntryCallback callback, boolean allowBack, boolean followUp) {
        super(owner, "Load into the target database", true);
        this.owner = owner;
        this.followUp = followUp;
        loads.add(callback);
        build(allowBack, callback);
    }

    /** Loads every table of the schema. */
    EntryEditorDialog(JFrame owner, String schema) {
        super(owner, "Copy schema " + schema, true);
        this.owner = owner;
        this.followUp = false;
        // Each listed file becomes a type-0 load of that schema. Files with organization 1 go in
        // as a batch; every other organization goes in row by row.
        for (Object item : AppState.session.listFiles(schema)) {
            RecordEntry entry = (RecordEntry) item;
            EntryCallback load = new EntryCallback();
            load.setType(0);
            load.setLocation(schema, entry.name);
            load.setSequential(entry.organization != 1);
            load.setDescription(AppState.session.getFileInfo(schema, entry.name));
            loads.add(load);
        }
        build(false, null);
    }

    private void build(boolean allowBack, EntryCallback callback) {
        StringBuilder text = new StringBuilder();
        for (EntryCallback load : loads) {
            // A load with no description gets only a comment line and no statements; run skips
            // such loads as well.
            if (load.getDescription() == null) {
                text.append("-- ").append("No description: the object has no statistics.\n");
                continue;
            }
            Session.Columns columns = AppState.session.columnsOf(load.getDescription());
            String table = load.getTargetTable();
            StringBuilder marks = new StringBuilder();
            // One question mark per column; for example, three columns give "?, ?, ?".
            for (int i = 0; i < columns.names.length; i++) {
                marks.append(i == 0 ? "?" : ", ?");
            }
            text.append(Session.createStatement(table, columns.names, columns.types)).append(";\n");
            text.append("INSERT INTO ").append(table).append(" VALUES (").append(marks).append(");\n\n");
        }
        statements.setText(text.toString());
        JButton run = new JButton("Run");
        run.addActionListener(e -> run());
        JButton back = new JButton("Back");
        // Back reopens the credential dialog for the same callback and keeps followUp, but it is
        // enabled only when the caller allows it.
        back.setEnabled(allowBack);
        back.addActionListener(e -> {
            dispose();
            CredentialDialog credentials = new CredentialDialog(owner);
            credentials.setCallback(callback);
            credentials.setAllowBack(true);
            if (followUp) {
                credentials.enableFollowUp();
            }
            credentials.setVisible(true);
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(back);
        buttons.add(run);
        buttons.add(close);
        add(new JScrollPane(statements), BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(status, BorderLayout.NORTH);
        bottom.add(buttons, BorderLayout.SOUTH);
        add(bottom, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Runs the statements; says how many rows went in, or why a statement failed. */
    void run() {
        // Splits at each semicolon that ends a line, so an edited statement must still end with
        // ";" and a line break. Each load takes the next two pieces.
        String[] sql = statements.getText().split(";\\s*\\n");
        Properties profile = new Properties();
        // If the profile cannot be read, the status says so and nothing runs.
        try (InputStream in = new FileInputStream(CredentialDialog.PROFILE)) {
            profile.load(in);
        } catch (Exception ex) {
            status.setText("No target database: " + ex.getMessage());
            return;
        }
        StringBuilder done = new StringBuilder();
        int next = 0;
        try (Connection connection = DriverManager.getConnection(profile.getProperty("url"),
                profile.getProperty("user"), profile.getProperty("password"))) {
            for (EntryCallback load : loads) {
                // Stops taking statements when fewer than two pieces remain. For example, with
                // four pieces, next = 2 proceeds and next = 4 skips, so loads beyond the edited
                // text are passed over.
                if (load.getDescription() == null || next + 1 >= sql.length) {
                    continue;
                }
                String create = sql[next++].trim();
                String insert = sql[next++].trim();
                // The table name comes from the CREATE text as edited: the word after CREATE
                // TABLE, up to whitespace or "(". For example, "CREATE TABLE OBJ12_3 (A
                // VARCHAR(10))" gives OBJ12_3. Text that does not match stays whole.
                String table = create.replaceFirst("(?is)^CREATE\\s+TABLE\\s+([^\\s(]+).*", "$1");
                // An unqualified name gets the connection's schema in front before the existence
                // check.
                if (DecodeOptions.exists(table.indexOf('.') < 0 ? connection.getSchema() + "." + table : table, connection)) {
                    // Without followUp, an existing table ends the whole run in the catch below.
                    // With followUp, the table is emptied and reused instead of being created.
                    if (!followUp) {
                        throw new Exception("The table " + table + " already exists in the target database.");
                    }
                    try (Statement statement = connection.createStatement()) {
                        statement.executeUpdate("DELETE FROM " + table);
                    }
                } else {
                    try (Statement statement = connection.createStatement()) {
                        statement.execute(create);
                    }
                }
                int count = 0;
                try (PreparedStatement rows = connection.prepareStatement(insert)) {
                    for (String[] row : load.readRows(System.out)) {
                        // Every INSERT parameter is set for each row. Missing or null values
                        // become VARCHAR nulls, and row values beyond the parameter count are
                        // dropped.
                        for (int i = 0; i < rows.getParameterMetaData().getParameterCount(); i++) {
                            if (i < row.length && row[i] != null) {
                                rows.setString(i + 1, row[i]);
                            } else {
                                rows.setNull(i + 1, Types.VARCHAR);
                            }
                        }
                        // A sequential load executes each row at once; any other load collects a
                        // batch that runs after the last row.
                        if (load.isSequential()) {
                            rows.executeUpdate();
                        } else {
                            rows.addBatch();
                        }
                        count++;
                    }
                    if (!load.isSequential()) {
                        rows.executeBatch();
                    }
                }
                // Runs only after all rows of the load went in, so a load that throws earlier is
                // not noted.
                load.loaded();
                done.append(count).append(" rows loaded into ").append(table).append(". ");
                AppContext.log.report(count + " rows loaded into " + table + " of " + profile.getProperty("url"));
            }
            status.setText(done.toString());
        } catch (Exception ex) {
            status.setText(done + "Failed: " + ex.getMessage());
        }
    }
}
