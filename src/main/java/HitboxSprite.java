/*
 * Debug-only hitbox sprite: both drawing entry points ignore the frame and, only when
 * UiLayout.debugMode is set, outline a blue box centred on the point, with regionWidth and
 * regionHeight serving as half-extents.
 */
import javax.microedition.lcdui.Graphics;

public final class HitboxSprite
extends Sprite {
    public HitboxSprite(short offsetX, short offsetY, short width, short height) {
	super(offsetX, offsetY, width, height);
    }

    public final void drawAt(Graphics g, int x, int y, int frameId) {
	if (UiLayout.debugMode) {
	    g.setColor(255);
	    g.drawRect(x - this.regionWidth, y - this.regionHeight, this.regionWidth << 1, this.regionHeight << 1);
	}
    }

    public final void drawSprite(Graphics g, int frameId, int x, int y) {
	if (UiLayout.debugMode) {
	    g.setColor(255);
	    g.drawRect(x - this.regionWidth, y - this.regionHeight, this.regionWidth << 1, this.regionHeight << 1);
	}
    }
}
