/*
 * Collects written output into the caller's list, adding the text of each write call as one new
 * string element.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class ListCollectorStream extends OutputStream {
	private ArrayList lines;

	ListCollectorStream(ArrayList lines) {
		this.lines = lines;
	}

	@Override
	public void write(int b) throws IOException {
		// The int is cast to a char, so each call adds a one-character element of its own.
		this.lines.add(String.valueOf((char) b));
	}

	@Override
	public void write(byte[] b) throws IOException {
		this.lines.add(new String(b));
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		this.lines.add(new String(b, off, len));
	}
}
