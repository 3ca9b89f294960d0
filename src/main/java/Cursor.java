/*
 * Places itself a set distance ahead of a target sprite, in the direction the target faces.
 * applyMove converts the target's fixed-point position (10 fractional bits) to pixels, shifts and
 * clamps it to the map, and stores it back. draw reads that position. When darkness applies, draw
 * blacks out the screen except for a square of half-side margin around the cursor, then draws the
 * image there.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cursor extends MapObject {
    private Image image;
    public int margin;
    private int width;
    private int height;
    
    public Cursor() {
        this.margin = 41;
        this.width = 128;
        this.height = 160;
        this.image = ImageCache.getImage(10);
        this.sprite = new Sprite((short)0, (short)0, (short)0, (short)0);
        this.depth = 60;
    }
    
    public final void applyMove(final AnimatedSprite target) {
    	
        int localX = target.x >> 10;
        // Whole pixels, lifted 10 pixels above the target.
        int localY = (target.y >> 10) - 10;
        
        // With the default margin of 41 the lead is 29 pixels; a target at x 50 in the direction
        // that adds to x puts the cursor at x 79.
        int offset = margin - 12;
        
        // shift the position ahead in the facing direction
        switch (target.direction) {
            case 1048576: {
                localY -= offset;
                break;
            }
            case 2097152: {
                localY += offset;
                break;
            }
            case 4194304: {
                localX -= offset;
                break;
            }
            case 8388608: {
                localX += offset;
                break;
            }
        }
        
        // Clamps to the map's pixel extent, inclusive at both ends.
        if (localX < 0) {
            localX = 0;
        }
        if (localX > map.pixelWidth()) {
            localX = map.pixelWidth();
        }
        if (localY < 0) {
            localY = 0;
        }
        if (localY > map.pixelHeight()) {
            localY = map.pixelHeight();
        }
        
        x = localX << 10;
        y = localY << 10;
    }
    
    public final void draw(final Graphics g, final int viewX, final int viewY) {
        if (UiLayout.darkness && !UnlockManager.isUnlocked((byte)1)) {
            g.setClip(0, 0, 128, 160);
            
            int worldX = this.x >> 10;
            int worldY = this.y >> 10;
            int screenX = worldX + viewX;
            int screenY = worldY + viewY;
            g.setColor(0);
            
            // The four rectangles surround the open square in a pinwheel. Example with screen
            // position (64, 80) and margin 41: (0,0,105,39), (105,0,23,121), (0,39,23,121) and
            // (23,121,105,39) leave 23..105 by 39..121 open.
            try {
                g.fillRect(0, 0, screenX + this.margin, screenY - this.margin);
            }
            catch (Exception e) {}
            
            try {
                g.fillRect(screenX + this.margin, 0, this.width - this.margin - screenX, screenY + this.margin);
            }
            catch (Exception e2) {}
            
            try {
                g.fillRect(0, screenY - this.margin, screenX - this.margin, this.height - screenY + this.margin);
            }
            catch (Exception e3) {}
            
            try {
                g.fillRect(screenX - this.margin, screenY + this.margin, this.width - screenX + this.margin, this.height - screenY - this.margin);
            }
            catch (Exception e4) {}
            
            // Anchor 3 is HCENTER|VCENTER, so the image is centred on the cursor.
            g.drawImage(this.image, screenX, screenY, 3);
        }
    }
}
