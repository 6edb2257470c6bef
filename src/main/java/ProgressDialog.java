import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** A modal dialog that shows while a task runs; the task closes it when it ends. */
class ProgressDialog extends JDialog {
    /** Opaque renderer flag; it stays zero. */
    static int branchFlag = 0;

    private final JProgressBar bar = new JProgressBar();

    ProgressDialog(String text) {
        super(AppState.frame, text, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JLabel label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(label, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
        setSize(360, 110);
        setLocationRelativeTo(AppState.frame);
    }

    void startProgress() {
        bar.setIndeterminate(true);
    }

    /** Called by the task when it ends, from any thread. */
    void finish() {
        SwingUtilities.invokeLater(this::dispose);
    }
}
