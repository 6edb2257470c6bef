/** Runs the page statistics over every recorded object. (stub, being written) */
class SortTask implements Runnable {
    SortTask(RecordTreePanel panel, ProgressDialog dialog) { }
    public void run() { }
}
