/*
 * Builds the main window, hooks each menu item to its relay object and keeps the open session in
 * the AppState fields. Opening a session closes any open one first, then stores the new one as
 * both AppState.session and AppState.engine and fills the tree by mode. The report runs
 * DatabaseDumper on a background thread while a progress dialog shows, and that thread ends the
 * dialog whatever the outcome. Exiting closes the session, calls pingDatabase on the work database
 * folder and disposes every window.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The main window and its menu of nine commands. */
public class ApplicationFrame extends JFrame {

    ApplicationFrame() {
        super("Data file recovery");
        // Set before the content pane and menus are built; dialogs such as ButtonController take
        // AppState.frame as their owner.
        AppState.frame = this;
        // Closing the window does nothing by itself, so what happens on close is left to the
        // listener added next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter(this));
        setContentPane(new MainWindowPanel());
        JMenuBar bar = new JMenuBar();
        JMenu session = new JMenu("Session");
        session.add(item("Open dictionary session", new FirstMenuActionRelay(this)));
        session.add(item("Open scan session", new SecondMenuActionRelay(this)));
        session.add(item("Close session", new ThirdMenuActionRelay(this)));
        session.addSeparator();
        session.add(item("Index data files", new SeventhMenuActionRelay(this)));
        session.add(item("Page statistics", new EighthMenuActionRelay(this)));
        session.add(item("Open container files", new NinthMenuActionRelay(this)));
        session.add(item("Report on the work database", new FourthMenuActionRelay(this)));
        session.addSeparator();
        session.add(item("Exit", new SixthMenuActionRelay(this)));
        JMenu help = new JMenu("Help");
        help.add(item("About", new FifthMenuActionRelay(this)));
        bar.add(session);
        bar.add(help);
        setJMenuBar(bar);
        setSize(1200, 800);
        setLocationRelativeTo(null);
    }

    private static JMenuItem item(String label, ActionListener relay) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(relay);
        return item;
    }

    public static void main(String[] args) {
        // The frame is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> new ApplicationFrame().setVisible(true));
    }

    /** Ends the program: the session and the work database are shut down, every window closes. */
    static void dispatchClose(ApplicationFrame frame, WindowEvent e) {
        if (AppState.session != null) {
            AppState.session.close();
            // All three references are cleared together because the open call stores the same
            // object in session and engine.
            AppState.session = AppState.engine = AppState.current = null;
        }
        new ArchiveIndex(AppSettings.workDbFolder).pingDatabase();
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    /** Opens a session in dictionary mode on the definitions file and the data files. */
    void firstActionPerformed(ActionEvent e) {
        openSession(0);
    }

    /** Opens a session in scan mode on the data files. */
    void secondActionPerformed(ActionEvent e) {
        openSession(1);
    }

    private void openSession(int mode) {
        // Any open session is closed first, so if the constructor below throws, no session stays
        // open and AppState.session is null.
        closeSession();
        try {
            Session session = new Session(mode);
            // The mode is stored only after the session opened, so a failed open keeps the last
            // value.
            AppState.mode = mode;
            AppState.session = AppState.engine = session;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Open session", JOptionPane.WARNING_MESSAGE);
            // On failure the tree is left as closeSession left it.
            return;
        }
        // Mode 0 (dictionary) refreshes the tree's root; mode 1 (scan) builds the tree from the
        // data files.
        if (mode == 0) {
            AppState.treePanel.refreshRoot();
        } else {
            AppState.treePanel.buildTree();
        }
    }

    /** Closes the session: the tree and the content area are cleared. */
    void thirdActionPerformed(ActionEvent e) {
        closeSession();
    }

    private void closeSession() {
        if (AppState.session == null) {
            // With no session open this returns before the tree and content area are cleared.
            return;
        }
        AppState.session.close();
        AppState.session = AppState.engine = AppState.current = null;
        AppState.treePanel.clearTree();
        ((ContentHostPanel) ((MainWindowPanel) AppState.mainPanel).getRightPanel()).clear();
    }

    /** Writes the report on the work database and links it in the message panel. */
    void fourthActionPerformed(ActionEvent e) {
        // Config is filled before the thread starts, since the dumper reads the folder and the
        // report name from there; the report is named "report" in the output folder, with no
        // suffix.
        Config.workDbFolder = AppSettings.workDbFolder;
        Config.reportName = new File(AppSettings.outputFolder, "report").getPath();
        ProgressDialog dlg = new ProgressDialog("Writing the report...");
        new Thread(() -> {
            DatabaseDumper dumper = new DatabaseDumper(AppContext.log);
            // The message panel gets a link to the file only when runAll reports success.
            if (dumper.runAll()) {
                AppContext.log.wrote("Report written: ", dumper.getFilePath());
            } else {
                AppContext.log.report("The report could not be written.");
            }
            // Called on both outcomes, so the progress dialog always ends.
            dlg.finish();
        }).start();
        // The dialog is shown only after the thread has started.
        dlg.startProgress();
        dlg.setVisible(true);
    }

    /** About the program. */
    void fifthActionPerformed(ActionEvent e) {
        new ButtonController("About", "Data file recovery\n\n"
                + "Reads the pages of data files and the entries of container files, shows what they hold\n"
                + "and writes it to files or into a target database.\n\n"
                + "Dictionary mode reads tables through a definitions file; scan mode finds the objects\n"
                + "in the data files. The work database (Apache Derby) keeps what the program finds.").setVisible(true);
    }

    /** Exit. */
    void sixthActionPerformed(ActionEvent e) {
        // Exit goes through the same path as closing the window, with no event.
        dispatchClose(this, null);
    }

    /** Index: records every object of the data files (scan mode). */
    void seventhActionPerformed(ActionEvent e) {
        // Index runs only with a scan-mode session open; otherwise scanSessionOpen warns and
        // nothing runs.
        if (scanSessionOpen()) {
            AppState.treePanel.runIndex();
        }
    }

    /** Stats: the page statistics of every recorded object (scan mode). */
    void eighthActionPerformed(ActionEvent e) {
        if (scanSessionOpen()) {
            AppState.treePanel.runSort();
        }
    }

    private boolean scanSessionOpen() {
        // True only when a session is open and AppState.mode is 1; a dictionary session fails this
        // check as well.
        if (AppState.session != null && AppState.mode == 1) {
            return true;
        }
        JOptionPane.showMessageDialog(this, "Open a scan session first.", "Scan mode", JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** Open: lists the entries of the container files. */
    void ninthActionPerformed(ActionEvent e) {
        // Unlike Index and Stats, listing the container files needs no open session.
        AppState.treePanel.showListing();
    }
}
