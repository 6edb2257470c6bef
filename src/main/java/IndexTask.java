/** Records every object of the data files in the work database, then lists them in the tree. */
class IndexTask implements Runnable {
    private final RecordTreePanel panel;
    private final ProgressDialog dialog;

    IndexTask(RecordTreePanel panel, ProgressDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    public void run() {
        try {
            AppState.session.index();
        } catch (Exception ex) {
            AppContext.log.report("Indexing failed: " + ex.getMessage());
        }
        dialog.finish();
        javax.swing.SwingUtilities.invokeLater(() -> RecordTreePanel.refreshTreeOf(panel, false, true));
    }
}
