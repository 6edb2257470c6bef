import javax.swing.JDialog;
import javax.swing.JFrame;

/** Asks for the target database's connection. (stub, being written) */
class CredentialDialog extends JDialog {
    CredentialDialog(JFrame owner) { }
    void setCallback(EntryCallback callback) { }
    void setAllowBack(boolean allowBack) { }
    void enableFollowUp() { }
}
