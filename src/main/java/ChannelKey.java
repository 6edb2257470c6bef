/** Map key for the open channel of a source file. */
class ChannelKey {
    int fileId;

    ChannelKey(int fileId) {
        this.fileId = fileId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChannelKey && ((ChannelKey) other).fileId == fileId;
    }

    @Override
    public int hashCode() {
        return fileId;
    }
}
