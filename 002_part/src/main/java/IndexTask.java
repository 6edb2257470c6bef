/** Records every object of the data files. (stub, being written) */
class IndexTask implements Runnable {
    IndexTask(RecordTreePanel panel, ProgressDialog dialog) { }
    public void run() { }
}
