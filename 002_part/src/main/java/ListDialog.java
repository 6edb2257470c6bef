import java.util.ArrayList;
import javax.swing.JDialog;

/** Lists container entries. (stub, being written) */
class ListDialog extends JDialog {
    ListDialog(ArrayList entries) { }
    void startProgress() { }
    void finish() { }
}
