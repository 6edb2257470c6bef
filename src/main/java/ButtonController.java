/*
 * Shows a text in a non-modal dialog owned by the main frame, with Copy, Save and Close buttons
 * wired through relay objects. When a session is open, its getSchemaText is asked for a
 * replacement text and the given text is shown only if that returns null. Saving writes the shown
 * text in the settings' charset and reports the outcome through AppContext.log.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows a text, with buttons to copy it, save it to a file and close. */
class ButtonController extends JDialog {
    private final JTextArea textArea;

    /** Shows the text; a schema of the open session shows its tables' definitions. */
    ButtonController(String title, String text) {
        // Not modal, so the main window stays usable while the text is shown.
        super(AppState.frame, title, false);
        // With no session open the given text is shown unchanged.
        String schema = AppState.session == null ? null : AppState.session.getSchemaText(text);
        textArea = new JTextArea(schema != null ? schema : text, 25, 80);
        textArea.setEditable(false);
        // Puts the caret at the start, so the scroll pane opens at the top of the text.
        textArea.setCaretPosition(0);
        JButton copy = new JButton("Copy");
        copy.addActionListener(new FirstButtonActionRelay(this));
        JButton save = new JButton("Save...");
        save.addActionListener(new SecondButtonActionRelay(this));
        JButton close = new JButton("Close");
        close.addActionListener(new ThirdButtonActionRelay(this));
        JPanel buttons = new JPanel();
        buttons.add(copy);
        buttons.add(save);
        buttons.add(close);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Sizes the dialog from the 25 by 80 text area and the button row.
        pack();
        setLocationRelativeTo(AppState.frame);
    }

    /** Copy: the text goes to the clipboard. */
    void firstActionPerformed(ActionEvent e) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(textArea.getText()), null);
    }

    /** Save: the text goes to a chosen file. */
    void secondActionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        // Cancelling the chooser writes nothing.
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String path = fc.getSelectedFile().getAbsolutePath();
        // FileOutputStream without append replaces an existing file; the writer closes even when
        // the write fails.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), AppSettings.charset)) {
            out.write(textArea.getText());
            AppContext.log.wrote("Saved ", path);
        } catch (Exception ex) {
            // A failed save is only reported to the log; the dialog stays open.
            AppContext.log.report("Cannot save " + path + ": " + ex.getMessage());
        }
    }

    /** Close. */
    void thirdActionPerformed(ActionEvent e) {
        dispose();
    }
}
