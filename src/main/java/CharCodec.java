/*
 * Character helpers: a char's hex digit value (-1 when it is not one, as Character.digit gives),
 * and UTF-8 decoding of text held one byte per char.
 */
import java.io.UnsupportedEncodingException;

public final class CharCodec {
    public static int hexValue(char c) {
	return Character.digit(c, 16);
    }

    // each char holds one byte of UTF-8 text
    public static String bytesToString(String bytes) {
	byte[] data = new byte[bytes.length()];
	for (int i = 0; i < data.length; ++i) {
	    // The cast keeps each char's low eight bits, so a char above 255 loses its high byte.
	    data[i] = (byte)bytes.charAt(i);
	}
	try {
	    return new String(data, "UTF-8");
	}
	catch (UnsupportedEncodingException e) {
	    return bytes;
	}
    }
}
