/** Whether an unload has finished. (stub, being written) */
class LoadingState {
    boolean isFinished() { return true; }
}
