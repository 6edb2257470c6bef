/** Runs the page statistics over every recorded object, then lists their tables in the tree. */
class SortTask implements Runnable {
    private final RecordTreePanel panel;
    private final ProgressDialog dialog;

    SortTask(RecordTreePanel panel, ProgressDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    public void run() {
        try {
            AppState.session.computeStats();
        } catch (Exception ex) {
            AppContext.log.report("The statistics failed: " + ex.getMessage());
        }
        dialog.finish();
        javax.swing.SwingUtilities.invokeLater(() -> RecordTreePanel.refreshTreeOf(panel, true, true));
    }
}
