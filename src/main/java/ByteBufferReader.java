import java.nio.ByteBuffer;

/**
 * Reads values at absolute positions of a page or block held in a ByteBuffer, in the
 * buffer's byte order. Either wraps a buffer from the start or is loaded with one later.
 */
class ByteBufferReader {
    private ByteBuffer buffer;

    ByteBufferReader() {
    }

    ByteBufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    void load(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    int capacity() {
        return buffer.capacity();
    }

    /** The unsigned byte at pos. */
    int byteAt(int pos) {
        return buffer.get(pos) & 0xff;
    }

    byte readByte(int pos) {
        return buffer.get(pos);
    }

    /** The low-order byte of the 16-bit count at pos (pos + 1 for big-endian pages). */
    int wordAt(int pos) {
        return byteAt(pos);
    }

    /** The byte at pos as a character (0 to 255). */
    char charAt(int pos) {
        return (char) byteAt(pos);
    }

    short shortAt(int pos) {
        return buffer.getShort(pos);
    }

    int ushortAt(int pos) {
        return buffer.getShort(pos) & 0xffff;
    }

    long uintAt(int pos) {
        return buffer.getInt(pos) & 0xffffffffL;
    }

    long readLong(int pos) {
        return buffer.getLong(pos);
    }

    /** The four bytes at pos as hex pairs, most significant first, separated by spaces. */
    String hexAt(int pos) {
        long value = uintAt(pos);
        return String.format("%02x %02x %02x %02x", value >>> 24, (value >>> 16) & 0xff,
                (value >>> 8) & 0xff, value & 0xff);
    }
}
