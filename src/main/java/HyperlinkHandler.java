import java.awt.BorderLayout;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/** The bottom message panel: what the program reports, with a link to each file it wrote. */
class HyperlinkHandler extends JPanel {
    private final JEditorPane messages = new JEditorPane("text/html", "");
    private final StringBuilder html = new StringBuilder();

    HyperlinkHandler() {
        super(new BorderLayout());
        messages.setEditable(false);
        messages.addHyperlinkListener(new HyperlinkRouter(this));
        add(new JScrollPane(messages), BorderLayout.CENTER);
        AppContext.log.setPanel(this);
    }

    /** Adds a line; with a path, the path follows it as a link. Safe from any thread. */
    void addMessage(String text, String path) {
        SwingUtilities.invokeLater(() -> {
            html.append(escape(text));
            if (path != null) {
                html.append("<a href=\"").append(escape(path)).append("\">").append(escape(path)).append("</a>");
            }
            html.append("<br>");
            messages.setText("<html><body>" + html + "</body></html>");
        });
    }

    /** Shows the linked file's text. */
    void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        String path = e.getDescription();
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), Charset.forName(AppSettings.charset));
            new ButtonController(path, text).setVisible(true);
        } catch (Exception ex) {
            AppContext.log.report("Cannot read " + path + ": " + ex.getMessage());
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
