import java.awt.event.ActionEvent;
import javax.swing.JDialog;

/** Shows a text with copy, save and close buttons. (stub, being written) */
class ButtonController extends JDialog {
    ButtonController(String title, String text) { }
    void firstActionPerformed(ActionEvent e) { }
    void secondActionPerformed(ActionEvent e) { }
    void thirdActionPerformed(ActionEvent e) { }
}
