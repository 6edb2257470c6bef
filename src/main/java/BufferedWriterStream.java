import java.io.BufferedWriter;
import java.io.OutputStream;

/**
 * Output stream that forwards everything written to a BufferedWriter and
 * flushes it after each write.
 * 
 */
class BufferedWriterStream extends OutputStream {
	private BufferedWriter writer = null;

	BufferedWriterStream(BufferedWriter writer) {
		this.writer = writer;
	}

	@Override
	public void write(int b) {
		try {
			this.writer.write(String.valueOf((char) b));
			this.writer.flush();
		} catch (Exception e) {
		} // Write errors are ignored
	}

	@Override
	public void write(byte[] b) {
		try {
			this.writer.write(new String(b));
			this.writer.flush();
		} catch (Exception e) {
		} // Write errors are ignored
	}

	@Override
	public void write(byte[] b, int off, int len) {
		try {
			this.writer.write(new String(b, off, len));
			this.writer.flush();
		} catch (Exception e) {
		} // Write errors are ignored
	}
}
