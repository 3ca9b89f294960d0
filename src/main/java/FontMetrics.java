import javax.microedition.lcdui.Font;

public final class FontMetrics {
	public static final int kanjiWidth;
	public static final int lineHeight;

	static {
		final Font font = Font.getFont(0, 0, 8);
		lineHeight = font.getHeight();
		kanjiWidth = font.charWidth('口');
	}
}
