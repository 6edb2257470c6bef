import java.util.ArrayList;

/** Indexes the container files and fills the list dialog. (stub, being written) */
class ListingTask implements Runnable {
    ListingTask(RecordTreePanel panel, ArrayList entries, ListDialog dialog) { }
    public void run() { }
}
