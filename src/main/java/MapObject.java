/*
 * Base for objects placed on a TileMap, holding position, sprite and a bit set of flags that
 * starts as 1. Moving is delegated to the map, and collidesWith tests overlap against the other
 * object's sprite half-extents.
 */
import javax.microedition.lcdui.Graphics;

public abstract class MapObject {
    public int x;
    public int y;
    public Sprite sprite;
    public byte depth;
    public byte kind;
    public TileMap map;
    private int flags;
    public byte priority;

    public MapObject() {
	this.flags = 1;
    }

    public abstract void draw(Graphics g, int x, int y);

    public final boolean hasFlag(int flag) {
	return (this.flags & flag) != 0;
    }

    public void moveOnMap(int newX, int newY) {
	if (this.map == null) {
	    System.out.println("[MapObject.moveOnMap()]: Object is not on any map");
	    throw new IllegalArgumentException();
	}
	try {
	    this.map.moveSprite(this, newX, newY);
	    return;
	}
	catch (IllegalArgumentException e) {
	    System.out.println("[MapObject.moveOnMap()]: Object is not on any map");
	    throw e;
	}
    }

    public final boolean collidesWith(MapObject other) {
	// Half-extents are shifted left by 10, so x and y are compared in units scaled by 1024; only
	// the other sprite's size is used, so a.collidesWith(b) and b.collidesWith(a) can differ.
	if (Math.abs(this.x - other.x) < other.sprite.regionWidth << 10 && Math.abs(this.y - other.y) < other.sprite.regionHeight << 10) {
	    return true;
	}
	return false;
    }
}
