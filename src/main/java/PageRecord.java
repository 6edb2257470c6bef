import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The header of a container file, at the start of its block 0: format "CTNR" (0), byte order 'L' or 'B' (4),
 * version major and minor (5, 6), then in that byte order the container id (long at 8), block size (uint at 16),
 * slot size (uint at 20), directory start block (long at 24), end block (long at 32), tag (32 bytes at 40) and
 * label (32 bytes at 72), both ASCII padded with zeros.
 */
class PageRecord {
    private static final int HEADER_BYTES = 104;

    private String path;
    private String fileName;
    private String format;
    private String version;
    private String tag;
    private String label;
    private boolean bigEndian;
    private boolean valid;
    private long id;
    private int recordSize;
    private long size;
    private long start;
    private long end;

    /** Reads the header of the file; a file too short or unreadable is not valid. */
    void load(String path) {
        File file = new File(path);
        this.path = file.getAbsolutePath();
        fileName = file.getName();
        valid = false;
        byte[] bytes = new byte[HEADER_BYTES];
        long length;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            length = raf.length();
            raf.readFully(bytes);
        } catch (Exception e) {
            format = version = tag = label = null;
            return;
        }
        format = text(bytes, 0, 4);
        bigEndian = bytes[4] == 'B';
        version = bytes[5] + "." + bytes[6];
        ByteBuffer header = ByteBuffer.wrap(bytes).order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        id = header.getLong(8);
        size = header.getInt(16) & 0xffffffffL;
        recordSize = header.getInt(20);
        start = header.getLong(24);
        end = header.getLong(32);
        tag = text(bytes, 40, 32);
        label = text(bytes, 72, 32);
        valid = "CTNR".equals(format) && (bytes[4] == 'L' || bytes[4] == 'B') && bytes[5] == 1
                && recordSize >= 128 && size > 0 && size % (16L * recordSize) == 0
                && start > 0 && start < end && length >= end * size;
    }

    private static String text(byte[] bytes, int from, int max) {
        int n = 0;
        while (n < max && bytes[from + n] != 0) {
            n++;
        }
        return new String(bytes, from, n, StandardCharsets.US_ASCII);
    }

    boolean isValid() {
        return valid;
    }

    boolean isBigEndian() {
        return bigEndian;
    }

    String getFormat() {
        return format;
    }

    String getVersion() {
        return version;
    }

    long getId() {
        return id;
    }

    String getPath() {
        return path;
    }

    String getFileName() {
        return fileName;
    }

    String getTag() {
        return tag;
    }

    String getLabel() {
        return label;
    }

    /** The slot size of the directory and secondary blocks. */
    int getRecordSize() {
        return recordSize;
    }

    /** The block size. */
    long getSize() {
        return size;
    }

    /** The first directory block. */
    long getStart() {
        return start;
    }

    /** The number of blocks of the file. */
    long getEnd() {
        return end;
    }
}
