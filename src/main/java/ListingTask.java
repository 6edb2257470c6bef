import java.util.ArrayList;

/**
 * Indexes the container files of the settings in the work database, loads every container's directory and
 * secondary blocks, builds the entries' full paths, then fills the list with the entries and finishes the
 * dialog with the summary of all entries.
 */
class ListingTask implements Runnable {
    private final ArrayList entries;
    private final ListDialog dialog;

    ListingTask(RecordTreePanel panel, ArrayList entries, ListDialog dialog) {
        this.entries = entries;
        this.dialog = dialog;
    }

    public void run() {
        ArchiveIndex index = new ArchiveIndex(AppSettings.workDbFolder);
        Settings.listingDbUrl = index.getDbUrl();
        index.indexFiles(AppSettings.containerFiles.toArray(new String[0]));
        int[] ids = index.getIds();
        for (int n = 0; ids != null && n < ids.length; n++) {
            if (!index.loadFile(ids[n])) {
                String error = index.getErrorLog();
                AppContext.log.report("Container " + ids[n] + " was not loaded: " + (error != null ? error
                        : "its directory counts do not match (" + count(index.getPrimaryRanges()) + " rows read)."));
                continue;
            }
            if (!index.refreshSecondary(ids[n])) {
                AppContext.log.report("Container " + ids[n] + ": its secondary blocks were not read ("
                        + count(index.getSecondaryRanges()) + " rows read).");
            }
            index.refreshPaths(ids[n]);
        }
        ArrayList listed = index.listEntries();
        if (listed != null) {
            entries.addAll(listed);
        }
        dialog.finish(index, ArchiveIndex.listAllEntries());
    }

    private static int count(ArrayList rows) {
        return rows == null ? 0 : rows.size();
    }
}
