import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.HashMap;

/** Keeps one read channel per data file and positions it for the page readers. */
class FileOpener {
    private static final HashMap<String, FileChannel> channels = new HashMap<String, FileChannel>();
    private static FileChannel current;

    /** The file's channel, positioned at pos. */
    static synchronized FileChannel openAt(String path, long pos) throws Exception {
        open(path);
        return channelAt(pos);
    }

    /** Makes the file's channel the one channelAt positions. */
    static synchronized void open(String path) throws Exception {
        current = channels.get(path);
        if (current == null || !current.isOpen()) {
            current = new RandomAccessFile(path, "r").getChannel();
            channels.put(path, current);
        }
    }

    static synchronized FileChannel channelAt(long pos) throws Exception {
        return current.position(pos);
    }

    /** Closes every channel, so that the files can be replaced. */
    static synchronized void closeAll() {
        for (FileChannel channel : channels.values()) {
            try {
                channel.close();
            } catch (Exception ignore) {
            }
        }
        channels.clear();
        current = null;
    }
}
