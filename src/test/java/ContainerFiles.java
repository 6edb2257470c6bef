import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes container files in ArchiveIndex's format (header block 0, directory block 1, blocks of 2048 bytes holding
 * 16 slots of 128 bytes; see the notes). main writes the sample set into samples/containers (or its argument).
 */
public class ContainerFiles {
    static final int BLOCK = 2048;
    static final int SLOT = 128;

    final long id;
    final ByteBuffer bytes;

    ContainerFiles(long id, int blocks, String tag, String label) {
        this.id = id;
        bytes = ByteBuffer.allocate(blocks * BLOCK).order(ByteOrder.LITTLE_ENDIAN);
        bytes.put(0, "CTNR".getBytes(StandardCharsets.US_ASCII)).put(4, (byte) 'L').put(5, (byte) 1);
        bytes.putLong(8, id).putInt(16, BLOCK).putInt(20, SLOT).putLong(24, 1).putLong(32, blocks);
        bytes.put(40, tag.getBytes(StandardCharsets.US_ASCII)).put(72, label.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * An entry slot (kind 0 file, 1 alias, 2 system). ranges are (container id, first block, block count)
     * triples; the slot holds the first 'held' of them and declares the count and blocks of all.
     */
    ContainerFiles entry(int block, int slot, int kind, long entryId, long parent, String name, long length,
            int held, long... ranges) {
        int at = block * BLOCK + slot * SLOT;
        long blocks = 0;
        for (int n = 2; n < ranges.length; n += 3) {
            blocks += ranges[n];
        }
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        bytes.put(at + 2, (byte) 4).put(at + 3, (byte) kind).putShort(at + 4, (short) text.length);
        bytes.putShort(at + 6, (short) held).putInt(at + 8, ranges.length / 3).putLong(at + 16, parent);
        bytes.putLong(at + 24, length).putLong(at + 32, blocks).putLong(at + 60, entryId);
        putRanges(at, held, ranges);
        bytes.put(at + 68 + held * 16, text);
        return this;
    }

    /** A secondary slot holding the entry's ranges from its range number firstSeq on. */
    ContainerFiles secondary(int block, int slot, long entryId, int firstSeq, long... ranges) {
        int at = block * BLOCK + slot * SLOT;
        bytes.put(at + 2, (byte) 6).putShort(at + 6, (short) (ranges.length / 3)).putInt(at + 8, firstSeq);
        bytes.putLong(at + 60, entryId);
        putRanges(at, ranges.length / 3, ranges);
        return this;
    }

    /** A free slot, which the directory skips. */
    ContainerFiles free(int block, int slot) {
        bytes.put(block * BLOCK + slot * SLOT + 2, (byte) 5);
        return this;
    }

    private void putRanges(int at, int count, long[] ranges) {
        for (int n = 0; n < count; n++) {
            int range = at + 68 + n * 16;
            bytes.putLong(range, ranges[3 * n]).putInt(range + 8, (int) ranges[3 * n + 1]);
            bytes.putInt(range + 12, (int) ranges[3 * n + 2]);
        }
    }

    /** Writes the content into the blocks of its ranges, in order, in whichever of the files holds each. */
    static void spread(byte[] content, ContainerFiles[] files, long... ranges) {
        int from = 0;
        for (int n = 0; n < ranges.length; n += 3) {
            for (ContainerFiles file : files) {
                if (file.id == ranges[n]) {
                    int length = (int) Math.min(ranges[n + 2] * BLOCK, content.length - from);
                    file.bytes.put((int) ranges[n + 1] * BLOCK, content, from, length);
                    from += length;
                }
            }
        }
    }

    /** The text an entry of that name and length holds. */
    static byte[] content(String name, int length) {
        StringBuilder text = new StringBuilder();
        for (int line = 1; text.length() < length; line++) {
            text.append(name).append(", line ").append(line).append('\n');
        }
        return Arrays.copyOf(text.toString().getBytes(StandardCharsets.US_ASCII), length);
    }

    File write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.array());
        }
        return file;
    }

    /**
     * The sample set: alpha.ctr (id 11, tag PROJECTS, label VOL1) with a nested folder and an entry whose fourth
     * range is in a secondary block and whose second is in beta.ctr; beta.ctr (id 12, tag MEDIA, label VOL2)
     * whose directory goes on in a second block.
     */
    static File[] samples(File dir) throws Exception {
        ContainerFiles alpha = new ContainerFiles(11, 9, "PROJECTS", "VOL1")
                .entry(1, 0, 2, 1, 0, "", 0, 1, 11, 1, 1)
                .entry(1, 1, 2, 6, 0, "", 0, 1, 11, 2, 1)
                .entry(1, 2, 1, 16, 0, "docs", 0, 0)
                .entry(1, 3, 1, 17, 16, "2021", 0, 0)
                .free(1, 4)
                .entry(1, 5, 0, 18, 0, "readme.txt", 700, 1, 11, 3, 1)
                .entry(1, 6, 0, 19, 17, "report.txt", 3000, 1, 11, 4, 2)
                .entry(1, 7, 0, 20, 16, "notes.txt", 7000, 3, 11, 6, 1, 12, 3, 1, 11, 7, 1, 11, 8, 1)
                .secondary(2, 0, 20, 3, 11, 8, 1);
        ContainerFiles beta = new ContainerFiles(12, 6, "MEDIA", "VOL2")
                .entry(1, 0, 2, 1, 0, "", 0, 2, 12, 1, 1, 12, 2, 1)
                .entry(1, 1, 2, 6, 0, "", 0, 0)
                .entry(1, 2, 1, 16, 0, "music", 0, 0)
                .entry(1, 3, 0, 17, 16, "song.txt", 100, 1, 12, 4, 1)
                .entry(2, 0, 1, 18, 16, "lists", 0, 0)
                .entry(2, 1, 0, 19, 18, "todo.txt", 1500, 1, 12, 5, 1);
        ContainerFiles[] both = {alpha, beta};
        spread(content("readme.txt", 700), both, 11, 3, 1);
        spread(content("report.txt", 3000), both, 11, 4, 2);
        spread(content("notes.txt", 7000), both, 11, 6, 1, 12, 3, 1, 11, 7, 1, 11, 8, 1);
        spread(content("song.txt", 100), both, 12, 4, 1);
        spread(content("todo.txt", 1500), both, 12, 5, 1);
        dir.mkdirs();
        return new File[] {alpha.write(new File(dir, "alpha.ctr")), beta.write(new File(dir, "beta.ctr"))};
    }

    public static void main(String[] args) throws Exception {
        for (File file : samples(new File(args.length > 0 ? args[0] : "/work/main/samples/containers"))) {
            System.out.println(file.getPath() + " " + file.length());
        }
    }
}
