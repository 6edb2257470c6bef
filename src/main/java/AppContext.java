/**
 * Where the program reports what it does: standard output and, once the main window is up,
 * the message panel, which also links every file the program writes.
 */
class AppContext {
    static AppContext log = new AppContext();

    private HyperlinkHandler panel;

    void setPanel(HyperlinkHandler panel) {
        this.panel = panel;
    }

    void report(String text) {
        System.out.println(text);
        if (panel != null) {
            panel.addMessage(text, null);
        }
    }

    void notice(String text) {
        report(text);
    }

    /** Reports a file the program wrote, with a link that shows it. */
    void wrote(String text, String path) {
        System.out.println(text + path);
        if (panel != null) {
            panel.addMessage(text, path);
        }
    }
}
