/**
 * Decodes a string in two passes: each group of three characters yields two, the position dropped
 * being the group index modulo 3, and then each pair of hex digits becomes one character through
 * CharCodec.hexValue before CharCodec.bytesToString converts the result. Null gives null, an empty
 * string gives an empty string, and a length not divisible by three gives "-1".
 */
public final class StringDecoder {
    public static String decode(String encoded) {
	String decoded = null;
	if (encoded == null) {
	    return decoded;
	}
	int length = encoded.length();
	if (length == 0) {
	    return "";
	}
	String reordered = "";
	String decoded2 = "";
	String src = encoded;
	if (encoded.length() % 3 != 0) {
	    return "-1";
	}
	// restore the character order inside each group of three
	for (int i = 0; i < src.length() / 3; ++i) {
	    if (i % 3 == 0) {
		reordered = new StringBuffer().append(reordered).append(src.substring(i * 3 + 1, (i + 1) * 3)).toString();
		continue;
	    }
	    if (i % 3 == 1) {
		reordered = new StringBuffer().append(reordered).append(src.substring(i * 3, i * 3 + 1)).toString();
		reordered = new StringBuffer().append(reordered).append(src.substring(i * 3 + 2, (i + 1) * 3)).toString();
		continue;
	    }
	    reordered = new StringBuffer().append(reordered).append(src.substring(i * 3, i * 3 + 2)).toString();
	}
	// every pair of hex digits becomes one character
	for (int i = 0; i < reordered.length() / 2; ++i) {
	    decoded2 = new StringBuffer().append(decoded2).append(String.valueOf((char)((CharCodec.hexValue(reordered.charAt(i * 2)) << 4) + CharCodec.hexValue(reordered.charAt(i * 2 + 1))))).toString();
	}
	decoded = CharCodec.bytesToString(decoded2);
	return decoded;
    }
}
