/*
 * Scrolling camera over a TileMap that caches the tiles around the view in an off-screen image.
 * setCenter takes fixed-point world coordinates and clamps the pixel centre so the view stays
 * inside the map; draw then calls updateBuffer, which shifts or rebuilds the image and repaints
 * only newly exposed tiles, blits it under a clip, and has the map draw its sprites on top. The
 * buffer is centred on the tile-aligned point nearest the view centre, kept in bufferOffsetX and
 * bufferOffsetY.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ViewCamera {
    // world coordinates are fixed point with 10 fractional bits
    private int worldX;
    private int worldY;
    private int centerX;
    private int centerY;
    private int minCenterX;
    private int minCenterY;
    private int maxCenterX;
    private int maxCenterY;
    private short viewWidth;
    private short viewHeight;
    private Image buffer;
    private boolean dirty = true;
    private int bufferOffsetX;
    private int bufferOffsetY;
    private final TileMap map;
    private final byte tileWidth;
    private final byte tileHeight;

    public ViewCamera(TileMap parentMap) {
	this.map = parentMap;
	this.tileWidth = parentMap.tileWidth;
	this.tileHeight = parentMap.tileHeight;
	// Size must be set before centring because setCenter clamps against the limits computed there;
	// viewWidth starts at 0, so both of its branches run.
	this.setViewSize(128, 160);
	this.setCenterPixel(0, 0);
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
	this.updateBuffer();
	// Turns x into the view's centre: no horizontal bit acts like LEFT, HCENTER leaves it, RIGHT
	// subtracts half; combined bits fall to the default and throw.
	switch (anchor & 0xD) {
	    case 0: {
		x += this.viewWidth >> 1;
		break;
	    }
	    case 1: {
		break;
	    }
	    case 4: {
		x += this.viewWidth >> 1;
		break;
	    }
	    case 8: {
		x -= this.viewWidth >> 1;
		break;
	    }
	    default: {
		System.out.println("Illegal Archor");
		throw new IllegalArgumentException();
	    }
	}
	// Same for y with TOP, VCENTER and BOTTOM; BASELINE also throws.
	switch (anchor & 0x72) {
	    case 0: {
		y += this.viewHeight >> 1;
		break;
	    }
	    case 2: {
		break;
	    }
	    case 16: {
		y += this.viewHeight >> 1;
		break;
	    }
	    case 32: {
		y -= this.viewHeight >> 1;
		break;
	    }
	    default: {
		System.out.println("Illegal Archor");
		throw new IllegalArgumentException();
	    }
	}
	this.drawBuffer(g, x, y);
	this.drawObjects(g, x - (this.viewWidth >> 1), y - (this.viewHeight >> 1));
    }

    private void drawBuffer(Graphics g, int x, int y) {
	g.setClip(x - (this.viewWidth >> 1), y - (this.viewHeight >> 1), this.viewWidth, this.viewHeight);
	// Anchor 3 centres the buffer on the screen position of world point (bufferOffsetX,
	// bufferOffsetY).
	g.drawImage(this.buffer, x - this.centerX + this.bufferOffsetX, y - this.centerY + this.bufferOffsetY, 3);
    }

    private void drawObjects(Graphics g, int x, int y) {
	g.setClip(x, y, this.viewWidth, this.viewHeight);
	Viewport vp = new Viewport(this.centerX - (this.viewWidth >> 1), this.centerY - (this.viewHeight >> 1), this.viewWidth, this.viewHeight);
	// This offset maps world to screen so that world point (centerX, centerY) lands in the view's
	// middle.
	this.map.drawSprites(g, x - this.centerX + (this.viewWidth >> 1), y - this.centerY + (this.viewHeight >> 1), vp);
    }

    public final void setViewSize(int width, int height) {
	if (width != this.viewWidth) {
	    this.viewWidth = (short)width;
	    this.dirty = true;
	    this.minCenterX = width >> 1;
	    this.maxCenterX = this.map.pixelWidth() - this.minCenterX;
	    // A map narrower than the view pins the centre to the map's middle: width 128 and map 100
	    // give limits 64 and 36, both replaced by 50.
	    if (this.minCenterX > this.maxCenterX) {
		this.minCenterX = this.maxCenterX = this.map.pixelWidth() >> 1;
	    }
	}
	if (height != this.viewHeight) {
	    this.viewHeight = (short)height;
	    this.dirty = true;
	    this.minCenterY = height >> 1;
	    this.maxCenterY = this.map.pixelHeight() - this.minCenterY;
	    if (this.minCenterY > this.maxCenterY) {
		this.minCenterY = this.maxCenterY = this.map.pixelHeight() >> 1;
	    }
	}
    }

    public final void setCenter(int x, int y) {
	this.worldX = x;
	// Clamping keeps worldX and centerX in agreement; inside the range centerX is the integer
	// part.
	if (this.worldX < this.minCenterX << 10) {
	    this.worldX = this.minCenterX << 10;
	    this.centerX = this.minCenterX;
	} else if (this.worldX > this.maxCenterX << 10) {
	    this.worldX = this.maxCenterX << 10;
	    this.centerX = this.maxCenterX;
	} else {
	    this.centerX = this.worldX >> 10;
	}
	this.worldY = y;
	if (this.worldY < this.minCenterY << 10) {
	    this.worldY = this.minCenterY << 10;
	    this.centerY = this.minCenterY;
	} else if (this.worldY > this.maxCenterY << 10) {
	    this.worldY = this.maxCenterY << 10;
	    this.centerY = this.maxCenterY;
	} else {
	    this.centerY = this.worldY >> 10;
	}
    }

    private void setCenterPixel(int x, int y) {
	this.setCenter(x << 10, y << 10);
    }

    public final void updateBuffer() {
	// area of the buffer that still holds valid tiles
	int left = 0;
	int top = 0;
	int right = 0;
	int bottom = 0;
	boolean updated = false;
	Point p = this.snapToTile(this.centerX, this.centerY);
	if (this.dirty) {
	    this.dirty = false;
	    // even number of tiles, two more than fit in the view
	    int cols = this.viewWidth / this.tileWidth + 2;
	    // View 128 with 16-pixel tiles gives 10 columns, 160 pixels; an even count makes the
	    // half-width whole tiles, so tile edges line up with the tile-aligned centre.
	    int width = (cols % 2 == 0 ? cols : cols + 1) * this.tileWidth;
	    int rows = this.viewHeight / this.tileHeight + 2;
	    int height = (rows % 2 == 0 ? rows : rows + 1) * this.tileHeight;
	    if (this.buffer == null) {
		this.buffer = Image.createImage(width, height);
		Graphics g = this.buffer.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
		// With all bounds 0 no area counts as valid, so every tile is drawn.
		bottom = 0;
		right = 0;
		top = 0;
		left = 0;
	    } else {
		Image img = Image.createImage(width, height);
		// Places the old image so its centre stays over the same world point; the valid area loses
		// one tile on the right and bottom.
		left = (img.getWidth() >> 1) - (p.x - this.bufferOffsetX) - (this.buffer.getWidth() >> 1);
		top = (img.getHeight() >> 1) - (p.y - this.bufferOffsetY) - (this.buffer.getHeight() >> 1);
		right = left + this.buffer.getWidth() - this.tileWidth;
		bottom = top + this.buffer.getHeight() - this.tileHeight;
		Graphics g = img.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.drawImage(this.buffer, left, top, 20);
		this.buffer = img;
	    }
	    updated = true;
	} else if (this.bufferOffsetX != p.x || this.bufferOffsetY != p.y) {
	    // Shifts by the change of centre: moving one 16-pixel tile right gives left -16 and right
	    // 144, so only the column at x 144 is repainted.
	    left = this.bufferOffsetX - p.x;
	    top = this.bufferOffsetY - p.y;
	    right = left + this.buffer.getWidth();
	    bottom = top + this.buffer.getHeight();
	    this.buffer.getGraphics().copyArea(0, 0, this.buffer.getWidth(), this.buffer.getHeight(), left, top, 20);
	    updated = true;
	}
	this.bufferOffsetX = p.x;
	this.bufferOffsetY = p.y;
	if (updated) {
	    // Tile range covering the buffer; (c - scol) * tileWidth is a tile's x inside it.
	    int scol = (this.bufferOffsetX - (this.buffer.getWidth() >> 1)) / this.tileWidth;
	    int ecol = (this.bufferOffsetX + (this.buffer.getWidth() >> 1)) / this.tileWidth;
	    int srow = (this.bufferOffsetY - (this.buffer.getHeight() >> 1)) / this.tileHeight;
	    int erow = (this.bufferOffsetY + (this.buffer.getHeight() >> 1)) / this.tileHeight;
	    Graphics bg = this.buffer.getGraphics();
	    for (int r = srow; r < erow; ++r) {
		for (int c = scol; c < ecol; ++c) {
		    int x = (c - scol) * this.tileWidth;
		    int y = (r - srow) * this.tileHeight;
		    // redraw only tiles outside the still valid area
		    if (x < left || x >= right || y < top || y >= bottom) {
			// Tiles outside the map raise this and keep whatever the buffer already holds.
			try {
			    this.map.drawTile(bg, c, r, x, y, 20);
			}
			catch (ArrayIndexOutOfBoundsException e) {
			}
		    }
		}
	    }
	}
    }

    private Point snapToTile(int x, int y) {
	Point p = new Point();
	// Rounds to the nearest tile multiple, halves going up: with 16-pixel tiles 23 gives 16 and 24
	// gives 32.
	p.x = x % this.tileWidth >= (this.tileWidth >> 1) ? x / this.tileWidth + 1 : x / this.tileWidth;
	p.x *= this.tileWidth;
	p.y = y % this.tileHeight >= (this.tileHeight >> 1) ? y / this.tileHeight + 1 : y / this.tileHeight;
	p.y *= this.tileHeight;
	return p;
    }
}
