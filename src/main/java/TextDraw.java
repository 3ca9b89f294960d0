import javax.microedition.lcdui.Graphics;

/**
 * Text and frame drawing helpers.
 */
public final class TextDraw {

    /**
     * Draws a single-pixel shadow (bottom-left) behind white text.
     * <p>
     * Equivalent to:
     * <pre>
     *   g.setColor(0); g.drawString(s, x - 1, y + 1, anchor);
     *   g.setColor(0xFFFFFF); g.drawString(s, x, y, anchor);
     * </pre>
     */
    public static void drawShadowText(final Graphics g, final String s, final int x, final int y, final int anchor) {
        g.setColor(0);
        g.drawString(s, x - 1, y + 1, anchor);
        g.setColor(0xffffff);
        g.drawString(s, x, y, anchor);
    }

    /**
     * 8-direction outlined text: 8 black offsets around white center.
     */
    public static void drawOutlinedText(final Graphics g, final String s, final int x, final int y, final int anchor) {
        // The black copies go first so the white centre covers their middle. The outline reaches
        // one pixel beyond the text on every side.
        g.setColor(0);
        g.drawString(s, x - 1, y - 1, anchor);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x - 1, y + 1, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.drawString(s, x + 1, y - 1, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x + 1, y + 1, anchor);
        g.setColor(0xffffff);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Three-line frame border: light outer and inner rects with a darker
     * rect between them.
     */
    public static void drawFrame(final Graphics g, final int x, final int y, final int width, final int height) {
        // drawRect covers width + 1 pixels, so insets of 1 and 2 give three touching lines. For x
        // = 0 and width = 100 they span 0..100, 1..99 and 2..98.
        g.setColor(0xdcda75);
        g.drawRect(x, y, width, height);
        g.drawRect(x + 2, y + 2, width - 4, height - 4);
        g.setColor(0x81540e);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Left softkey label, anchored bottom-left at (2, 158).
     * Uses 8-direction outlined white text.
     */
    public static void drawLeftLabel(final Graphics g, final String s) {
        // With the outline the label reaches x = 1 and y = 159, just inside a 128 x 160 area.
        drawOutlinedText(g, s, 2, 158, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Right softkey label, anchored bottom-right at (126, 158).
     * Content drawn as outlined white text.
     */
    public static void drawRightLabel(final Graphics g, final String s) {
        // The outline reaches x = 127, the last column of a 128-pixel width.
        drawOutlinedText(g, s, 126, 158, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Same as {@link #drawRightLabel(Graphics, String)}.
     */
    public static void drawRightLabelAlt(final Graphics g, final String s) {
        drawOutlinedText(g, s, 126, 158, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
