/*
 * Captures written output in the list passed to the constructor; each write call appends one
 * string, and byte arrays are converted with the platform default charset.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class StringListStream extends OutputStream {
	private ArrayList lines = null;

	public StringListStream(ArrayList lines) {
		this.lines = lines;
	}

	@Override
	public void write(int b) throws IOException {
		this.lines.add(String.valueOf((char) b));
	}

	@Override
	public void write(byte[] b) throws IOException {
		this.lines.add(new String(b));
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Only the len bytes starting at off are converted.
		this.lines.add(new String(b, off, len));
	}
}
