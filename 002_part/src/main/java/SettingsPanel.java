import java.awt.event.ActionEvent;
import javax.swing.JPanel;

/** The settings tab. (stub, being written) */
class SettingsPanel extends JPanel {
    void firstActionPerformed(ActionEvent e) { }
    void secondActionPerformed(ActionEvent e) { }
    void thirdActionPerformed(ActionEvent e) { }
    void fourthActionPerformed(ActionEvent e) { }
    void fifthActionPerformed(ActionEvent e) { }
    void sixthActionPerformed(ActionEvent e) { }
    void seventhActionPerformed(ActionEvent e) { }
    void eighthActionPerformed(ActionEvent e) { }
}
