import javax.microedition.lcdui.Graphics;

public final class HitboxSprite
extends Sprite {
    public HitboxSprite(short width, short height, short regionWidth, short regionHeight) {
	super(width, height, regionWidth, regionHeight);
    }

    public final void drawAt(Graphics g, int x, int y, int frameId) {
	if (UiLayout.debugMode) {
	    g.setColor(255);
	    g.drawRect(x - (int)this.regionWidth, y - (int)this.regionHeight, (int)this.regionWidth << 1, (int)this.regionHeight << 1);
	}
    }

    public final void drawSprite(Graphics g, int frameId, int x, int y) {
	if (UiLayout.debugMode) {
	    g.setColor(255);
	    g.drawRect(x - (int)this.regionWidth, y - (int)this.regionHeight, (int)this.regionWidth << 1, (int)this.regionHeight << 1);
	}
    }
}
