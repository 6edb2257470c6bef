/** Whether an unload has finished; the unload thread sets it, the log appender reads it. */
class LoadingState {
    private volatile boolean finished;

    boolean isFinished() {
        return finished;
    }

    void finish() {
        finished = true;
    }
}
