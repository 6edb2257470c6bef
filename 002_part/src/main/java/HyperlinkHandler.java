import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

/** The message panel. (stub, being written) */
class HyperlinkHandler extends JPanel {
    void addMessage(String text, String path) { }
    void hyperlinkUpdate(HyperlinkEvent e) { }
}
