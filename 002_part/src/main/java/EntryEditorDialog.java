import javax.swing.JDialog;
import javax.swing.JFrame;

/** Shows and runs the statements of a load. (stub, being written) */
class EntryEditorDialog extends JDialog {
    EntryEditorDialog(JFrame owner, EntryCallback callback, boolean followUp) { }
    EntryEditorDialog(JFrame owner, EntryCallback callback, boolean followUp, boolean again) { }
    EntryEditorDialog(JFrame owner, String schema) { }
}
