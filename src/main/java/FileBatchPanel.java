/*
 * Lays out the unload window: a read-only output path field, a read-only log area, and Start and
 * Close buttons. Events reach the methods here through relay objects, and these methods call back
 * into the owning window. The queue is where log lines of the running unload collect; its add, get
 * and size are synchronized so that one thread can add while another reads. A click on the output
 * field opens a save chooser only while Start is still enabled.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** The unload window's content: the output file, the log, and the start and close buttons. */
class FileBatchPanel extends JPanel {
    private final DownloadWindow window;
    private final JTextField outputField = new JTextField(40);
    private final JTextArea logArea = new JTextArea(15, 60);
    final JButton startButton = new JButton("Start");
    final JButton closeButton = new JButton("Close");
    /** The log lines of the running unload; filled by its thread, read by the appender. */
    private final ArrayList queue = new ArrayList() {
        @Override
        public synchronized boolean add(Object line) {
            return super.add(line);
        }

        @Override
        public synchronized Object get(int index) {
            return super.get(index);
        }

        @Override
        public synchronized int size() {
            return super.size();
        }
    };

    FileBatchPanel(DownloadWindow window) {
        super(new BorderLayout());
        this.window = window;
        outputField.setEditable(false);
        outputField.setToolTipText("Click to choose another output file");
        outputField.addMouseListener(new MouseClickRelay(this));
        logArea.setEditable(false);
        startButton.addActionListener(new FirstBatchActionRelay(this));
        closeButton.addActionListener(new SecondBatchActionRelay(this));
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JLabel("Output file: "), BorderLayout.WEST);
        top.add(outputField, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(startButton);
        buttons.add(closeButton);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(logArea), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    ArrayList getQueue() {
        return queue;
    }

    JTextArea getLogArea() {
        return logArea;
    }

    DownloadWindow getFrame() {
        return window;
    }

    void setOutput(String path) {
        outputField.setText(path);
    }

    /** Start: the unload runs. */
    void firstActionPerformed(ActionEvent e) {
        window.start();
    }

    /** Close. */
    void secondActionPerformed(ActionEvent e) {
        window.dispose();
    }

    /** A click on the output file, before the start, chooses another one. */
    void mouseClicked(MouseEvent e) {
        // The enabled state of Start decides whether another file may be chosen; while Start is
        // disabled, clicks do nothing.
        if (!startButton.isEnabled()) {
            return;
        }
        JFileChooser fc = new JFileChooser();
        // The chooser opens on the current path, and only an approved choice is passed on to the
        // window as an absolute path.
        fc.setSelectedFile(new java.io.File(outputField.getText()));
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            window.setOutput(fc.getSelectedFile().getAbsolutePath(), false);
        }
    }
}
