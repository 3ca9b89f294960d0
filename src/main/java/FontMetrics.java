/*
 * Reads, once at class load, the small plain system font's line height and the width of the
 * character 口.
 */
import javax.microedition.lcdui.Font;

public final class FontMetrics {
	public static final int kanjiWidth;
	public static final int lineHeight;

	static {
		final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		lineHeight = font.getHeight();
		kanjiWidth = font.charWidth('口');
	}
}
