import javax.swing.JDialog;

/** Modal dialog shown while a task runs. (stub, being written) */
class ProgressDialog extends JDialog {
    /** Opaque renderer flag; it stays zero. */
    static int branchFlag = 0;
    ProgressDialog(String text) { }
    void startProgress() { }
    void finish() { }
}
