/*
 * Reads whitespace-separated tokens from a UTF-8 classpath resource. open builds the reader and
 * skips its first character; each nextToken call skips spaces, tabs, CR and LF, then collects
 * characters until a space, tab, CR or end of stream, counting lines by CR. Reaching end of stream
 * sets atEnd, after which nextToken throws EOFException and getLineNumber returns -1.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class TokenReader {
    private InputStream stream;
    private InputStreamReader reader;
    private StringBuffer buffer;
    private boolean atEnd;
    private int lineNumber;

    private TokenReader() {
    }

    public static TokenReader open(String resourceName) {
	TokenReader reader = new TokenReader();
	reader.stream = reader.getClass().getResourceAsStream(resourceName);
	if (reader.stream == null) {
	    throw new NullPointerException();
	}
	try {
	    reader.reader = new InputStreamReader(reader.stream, "UTF-8");
	    // The first decoded character is always discarded, so it must not belong to the first
	    // token.
	    reader.reader.skip(1L);
	}
	catch (UnsupportedEncodingException e) {
	}
	catch (IOException e) {
	    e.printStackTrace();
	}
	reader.buffer = new StringBuffer();
	reader.atEnd = false;
	reader.lineNumber = 1;
	return reader;
    }

    public final String nextToken() throws IOException {
	if (this.atEnd) throw new EOFException();
	this.buffer.delete(0, this.buffer.length());
	try {
	    int code;
	    // skip leading whitespace, counting CR line breaks
	    do {
		if ((code = this.reader.read()) == 13) {
		    ++this.lineNumber;
		}
		if (code == -1) {
		    this.atEnd = true;
		    throw new EOFException();
		}
		if (code == 32) continue;
		if (code == 10) continue;
		if (code == 13) continue;
		if (code != 9) break;
	    } while (true);
	    this.buffer.append((char)code);
	    // LF does not end a token, so lines need CR LF endings; e.g. 12, space, ab, CR, LF, 7
	    // yields 12, then ab with the line count at 2, then 7 with atEnd set.
	    do {
		if ((code = this.reader.read()) == -1) break;
		if (code == 32) break;
		if (code == 13) break;
		if (code == 9) break;
		this.buffer.append((char)code);
	    } while (true);
	    if (code == -1) {
		this.atEnd = true;
		return this.buffer.toString();
	    }
	    // A token ended by a space or tab returns at once; one ended by CR also drops the next
	    // character and counts a line.
	    if (code != 13) return this.buffer.toString();
	    // skip the LF following the CR
	    this.reader.skip(1L);
	    ++this.lineNumber;
	    return this.buffer.toString();
	}
	catch (IOException e) {
	    throw e;
	}
    }

    /**
     * Throws NumberFormatException when the token is not a decimal int.
     */
    public final int nextInt() throws NumberFormatException, IOException {
	return Integer.parseInt(this.nextToken());
    }

    public final int getLineNumber() {
	if (this.atEnd) {
	    return -1;
	}
	return this.lineNumber;
    }

    public final void close() {
	try {
	    this.stream.close();
	    this.reader.close();
	    this.reader = null;
	    this.stream = null;
	}
	catch (IOException e) {
	}
    }
}
