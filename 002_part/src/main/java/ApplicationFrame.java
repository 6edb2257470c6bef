import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;

/** The main window. (stub, being written) */
class ApplicationFrame extends JFrame {
    static void dispatchClose(ApplicationFrame frame, WindowEvent e) { }
    void firstActionPerformed(ActionEvent e) { }
    void secondActionPerformed(ActionEvent e) { }
    void thirdActionPerformed(ActionEvent e) { }
    void fourthActionPerformed(ActionEvent e) { }
    void fifthActionPerformed(ActionEvent e) { }
    void sixthActionPerformed(ActionEvent e) { }
    void seventhActionPerformed(ActionEvent e) { }
    void eighthActionPerformed(ActionEvent e) { }
    void ninthActionPerformed(ActionEvent e) { }
    public static void main(String[] args) { }
}
