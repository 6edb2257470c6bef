import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** The unload window's content. (stub, being written) */
class FileBatchPanel extends JPanel {
    ArrayList getQueue() { return null; }
    JTextArea getLogArea() { return null; }
    java.awt.Window getFrame() { return null; }
    void firstActionPerformed(ActionEvent e) { }
    void secondActionPerformed(ActionEvent e) { }
    void mouseClicked(MouseEvent e) { }
}
