/*
 * Holds a tile grid and the objects on it, moves those objects with collision against blocking
 * tile edges and against each other, and draws them in depth order. Coordinates are fixed-point
 * with 10 fractional bits, and an object spans its position plus or minus its sprite's regionWidth
 * and regionHeight in pixels. Five ascending ChainLists index objects by left, right, top and
 * bottom edge and by depth. moveSprite walks the edge lists outward from the moving object and
 * repositions the lists whose keys changed. Collisions and cell changes go to the MessageQueue as
 * events.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TileMap {
    public final short[][] tileIds;
    /**
     * Indexed [row][column] like tileIds; bits 0x1, 0x2, 0x4 and 0x8 are read by the edge methods
     * below, and getTileFlags returns the high byte.
     */
    public final short[][] tileFlags;
    public final Image[] tileImages;
    public final byte tileWidth;
    public final byte tileHeight;
    private ChainList leftSet;
    private ChainList rightSet;
    private ChainList topSet;
    private ChainList bottomSet;
    private ChainList depthSet;
    
    public TileMap(final Image[] tileImages, final short[][] tileIds, final short[][] tileFlags) {
        this.tileImages = tileImages;
        // Tile size comes from the first image, so every tile image is taken to have the same
        // size.
        this.tileWidth = (byte)tileImages[0].getWidth();
        this.tileHeight = (byte)tileImages[0].getHeight();
        this.tileIds = tileIds;
        this.tileFlags = tileFlags;
        // Ascending by left edge, x minus regionWidth pixels in fixed point; the next three lists
        // key on the right, top and bottom edges in the same way.
        this.leftSet = new ChainList((byte)1) {
            public final int compare(final Object o1, final Object o2) {
                return ((MapObject)o1).x - (((MapObject)o1).sprite.regionWidth << 10) - (((MapObject)o2).x - (((MapObject)o2).sprite.regionWidth << 10));
            }
        };
        this.rightSet = new ChainList((byte)1) {
            public final int compare(final Object o1, final Object o2) {
                return ((MapObject)o1).x + (((MapObject)o1).sprite.regionWidth << 10) - (((MapObject)o2).x + (((MapObject)o2).sprite.regionWidth << 10));
            }
        };
        this.topSet = new ChainList((byte)1) {
            public final int compare(final Object o1, final Object o2) {
                return ((MapObject)o1).y - (((MapObject)o1).sprite.regionHeight << 10) - (((MapObject)o2).y - (((MapObject)o2).sprite.regionHeight << 10));
            }
        };
        this.bottomSet = new ChainList((byte)1) {
            public final int compare(final Object o1, final Object o2) {
                return ((MapObject)o1).y + (((MapObject)o1).sprite.regionHeight << 10) - (((MapObject)o2).y + (((MapObject)o2).sprite.regionHeight << 10));
            }
        };
        // Ascending by depth, with ties broken by right edge, so lower depths come first and are
        // drawn underneath.
        this.depthSet = new ChainList((byte)1) {
            public final int compare(final Object o1, final Object o2) {
                final MapObject first = (MapObject)o1;
                final MapObject second = (MapObject)o2;
                if (first.depth == second.depth) {
                    return first.x + (first.sprite.regionWidth << 10) - (second.x + (second.sprite.regionWidth << 10));
                }
                return first.depth - second.depth;
            }
        };
    }
    
    /**
     * Adds the object only to the depth list, so it is drawn but never met by moveSprite's
     * neighbour walks.
     */
    public final void addToDepthOrder(final MapObject m) {
        this.depthSet.add(m);
        m.map = this;
    }
    
    public final void addSprite(final MapObject l) {
        this.leftSet.add(l);
        this.rightSet.add(l);
        this.topSet.add(l);
        this.bottomSet.add(l);
        this.depthSet.add(l);
        l.map = this;
    }
    
    /**
     * For an object added through addToDepthOrder, the four edge lists print a not-found message
     * and carry on.
     */
    public final void removeSprite(final MapObject l) {
        this.leftSet.remove(l);
        this.rightSet.remove(l);
        this.topSet.remove(l);
        this.bottomSet.remove(l);
        this.depthSet.remove(l);
        l.map = null;
    }
    
    /**
     * Moves obj by localX, then by localY, in fixed-point units, cutting each step short at the
     * first blocking tile edge or stopping object. The vertical pass uses the x already updated by
     * the horizontal pass. A stop pushes event 3 with the pair, a contact that does not stop
     * pushes event 4, and a change of tile cell pushes event 5 with the old and new cells.
     */
    public final void moveSprite(final MapObject obj, final int localX, final int localY) {
        final Point oldCell = new Point((obj.x >> 10) / this.tileWidth, (obj.y >> 10) / this.tileHeight);
        final MessageQueue mq = MessageQueue.getInstance();
        if (localX >= 0) {
            if (localX > 0) {
                // Rows covered by obj's height, and columns from its current right edge to its
                // right edge after the full step.
                int topCellMin = ((obj.y >> 10) - obj.sprite.regionHeight) / this.tileHeight;
                final int topCellMax = ((obj.y >> 10) + obj.sprite.regionHeight - 1) / this.tileHeight;
                final int rightCellMin = ((obj.x >> 10) + obj.sprite.regionWidth - 1) / this.tileWidth;
                final int rightCellMax = ((obj.x + localX >> 10) + obj.sprite.regionWidth - 1) / this.tileWidth;
                int canMoveX = localX;
                // Tile checks run only when obj has flag 1. blockDist is the distance from obj's
                // right edge to the cell's blocking edge; values down to -2 still count. The outer
                // loop ends after the first column that shortens the move. Example with 16-pixel
                // tiles: a right edge at 46 px and a cell blocking at 48 px give 2048, so only 2
                // px of a 5 px step are allowed.
                if (obj.hasFlag(1)) {
                    for (int cellX = rightCellMin; cellX <= rightCellMax && canMoveX >= localX; ++cellX) {
                        for (int cellY = topCellMin; cellY <= topCellMax; ++cellY) {
                            final int blockDist;
                            if ((blockDist = this.rightBlockEdge(cellX, cellY) - (obj.x + (obj.sprite.regionWidth << 10))) >= -2 && blockDist < canMoveX) {
                                canMoveX = blockDist;
                            }
                        }
                    }
                }
                // Walks leftSet from obj toward the tail, meeting objects in order of increasing
                // left edge; obj itself comes first and is skipped below.
                this.leftSet.locate(obj);
                MapObject other;
                while ((other = (MapObject)this.leftSet.previous(false)) != null) {
                    // The gap from obj's right edge to other's left edge. Once it reaches
                    // canMoveX, every later object is farther away, so the walk stops. Example:
                    // obj at 10 px with regionWidth 4 and other at 20 px with regionWidth 3 give
                    // 3072, which is 3 px.
                    if (other.x - obj.x - (other.sprite.regionWidth + obj.sprite.regionWidth << 10) < canMoveX) {
                        if (other == obj || Math.abs(other.y - obj.y) >= other.sprite.regionHeight + obj.sprite.regionHeight << 10) {
                            continue;
                        }
                        // When both priorities have bit 0x2, other stops obj: the move is cut to
                        // the gap and the walk ends.
                        if ((other.priority & obj.priority & 0x2) != 0x0) {
                            canMoveX = other.x - obj.x - (other.sprite.regionWidth + obj.sprite.regionWidth << 10);
                            mq.push(new Event(3, new MapObject[] { obj, other }));
                            break;
                        }
                        // Otherwise, bit 0x4 on either side reports the contact and the walk goes
                        // on.
                        if (((other.priority | obj.priority) & 0x4) != 0x0) {
                            mq.push(new Event(4, new MapObject[] { obj, other }));
                        }
                    }
                    else {
                        break;
                    }
                }
                // A negative distance from an edge that already overlaps must not move obj
                // backwards.
                if (canMoveX < 0) {
                    canMoveX = 0;
                }
                obj.x += ((canMoveX - localX < 0) ? canMoveX : localX);
                // x has changed, so the lists that depend on x are re-sorted; topSet and bottomSet
                // do not read x.
                this.leftSet.reposition(obj);
                this.rightSet.reposition(obj);
                this.depthSet.reposition(obj);
            }
        }
        else {
            // Mirror of the rightward pass: canMoveX holds the distance as a positive number,
            // columns run from the current left edge down to the new one, and rightSet is walked
            // toward the head in order of decreasing right edge.
            int topCellMin = ((obj.y >> 10) - obj.sprite.regionHeight) / this.tileHeight;
            final int topCellMax = ((obj.y >> 10) + obj.sprite.regionHeight - 1) / this.tileHeight;
            final int leftCellMin = ((obj.x >> 10) - obj.sprite.regionWidth) / this.tileWidth;
            final int leftCellMax = ((obj.x + localX >> 10) - obj.sprite.regionWidth) / this.tileWidth;
            int canMoveX = -localX;
            if (obj.hasFlag(1)) {
                for (int cellX2 = leftCellMin; cellX2 >= leftCellMax && canMoveX >= -localX; --cellX2) {
                    for (int cellY = topCellMin; cellY <= topCellMax; ++cellY) {
                        final int blockDist;
                        if ((blockDist = obj.x - (obj.sprite.regionWidth << 10) - this.leftBlockEdge(cellX2, cellY)) >= -2 && blockDist < canMoveX) {
                            canMoveX = blockDist;
                        }
                    }
                }
            }
            this.rightSet.locate(obj);
            MapObject other;
            while ((other = (MapObject)this.rightSet.next(false)) != null) {
                if (obj.x - other.x - (obj.sprite.regionWidth + other.sprite.regionWidth << 10) < canMoveX) {
                    if (other == obj || Math.abs(other.y - obj.y) >= other.sprite.regionHeight + obj.sprite.regionHeight << 10) {
                        continue;
                    }
                    if ((other.priority & obj.priority & 0x2) != 0x0) {
                        canMoveX = obj.x - other.x - (obj.sprite.regionWidth + other.sprite.regionWidth << 10);
                        mq.push(new Event(3, new MapObject[] { obj, other }));
                        break;
                    }
                    if (((other.priority | obj.priority) & 0x4) != 0x0) {
                        mq.push(new Event(4, new MapObject[] { obj, other }));
                    }
                }
                else {
                    break;
                }
            }
            if (canMoveX < 0) {
                canMoveX = 0;
            }
            // A sum below zero means the allowed distance is shorter than requested, so obj moves
            // by -canMoveX instead of localX.
            obj.x += ((canMoveX + localX < 0) ? (-canMoveX) : localX);
            this.leftSet.reposition(obj);
            this.rightSet.reposition(obj);
            this.depthSet.reposition(obj);
        }
        if (localY >= 0) {
            if (localY > 0) {
                // Columns come from obj's x after the horizontal move, and rows from its current
                // bottom edge to its bottom edge after the full step; topSet is walked like
                // leftSet above.
                int leftCellMin2 = ((obj.x >> 10) - obj.sprite.regionWidth) / this.tileWidth;
                final int leftCellMax2 = ((obj.x >> 10) + obj.sprite.regionWidth - 1) / this.tileWidth;
                final int bottomCellMin = ((obj.y >> 10) + obj.sprite.regionHeight - 1) / this.tileHeight;
                final int bottomCellMax = ((obj.y + localY >> 10) + obj.sprite.regionHeight - 1) / this.tileHeight;
                int canMoveY = localY;
                if (obj.hasFlag(1)) {
                    for (int cellY2 = bottomCellMin; cellY2 <= bottomCellMax && canMoveY >= localY; ++cellY2) {
                        for (int cellX3 = leftCellMin2; cellX3 <= leftCellMax2; ++cellX3) {
                            final int blockDist;
                            if ((blockDist = this.topBlockEdge(cellX3, cellY2) - (obj.y + (obj.sprite.regionHeight << 10))) >= -2 && blockDist < canMoveY) {
                                canMoveY = blockDist;
                            }
                        }
                    }
                }
                this.topSet.locate(obj);
                MapObject other;
                while ((other = (MapObject)this.topSet.previous(false)) != null) {
                    if (other.y - obj.y - (obj.sprite.regionHeight + other.sprite.regionHeight << 10) < canMoveY) {
                        if (other == obj || Math.abs(other.x - obj.x) >= other.sprite.regionWidth + obj.sprite.regionWidth << 10) {
                            continue;
                        }
                        if ((other.priority & obj.priority & 0x2) != 0x0) {
                            canMoveY = other.y - obj.y - (obj.sprite.regionHeight + other.sprite.regionHeight << 10);
                            mq.push(new Event(3, new MapObject[] { obj, other }));
                            break;
                        }
                        if (((other.priority | obj.priority) & 0x4) != 0x0) {
                            mq.push(new Event(4, new MapObject[] { obj, other }));
                        }
                    }
                    else {
                        break;
                    }
                }
                if (canMoveY < 0) {
                    canMoveY = 0;
                }
                obj.y += ((canMoveY - localY < 0) ? canMoveY : localY);
                this.topSet.reposition(obj);
                this.bottomSet.reposition(obj);
                this.depthSet.reposition(obj);
            }
        }
        else {
            // Mirror for negative localY, walking bottomSet toward the head in order of decreasing
            // bottom edge.
            int leftCellMin2 = ((obj.x >> 10) - obj.sprite.regionWidth) / this.tileWidth;
            final int leftCellMax2 = ((obj.x >> 10) + obj.sprite.regionWidth - 1) / this.tileWidth;
            int topCellMin = ((obj.y >> 10) - obj.sprite.regionHeight) / this.tileHeight;
            final int topCellMax = ((obj.y + localY >> 10) - obj.sprite.regionHeight) / this.tileHeight;
            int canMoveY = -localY;
            if (obj.hasFlag(1)) {
                for (int cellY3 = topCellMin; cellY3 >= topCellMax && canMoveY >= -localY; --cellY3) {
                    for (int cellX4 = leftCellMin2; cellX4 <= leftCellMax2; ++cellX4) {
                        final int blockDist;
                        if ((blockDist = obj.y - (obj.sprite.regionHeight << 10) - this.bottomBlockEdge(cellX4, cellY3)) >= -2 && blockDist < canMoveY) {
                            canMoveY = blockDist;
                        }
                    }
                }
            }
            this.bottomSet.locate(obj);
            MapObject other;
            while ((other = (MapObject)this.bottomSet.next(false)) != null) {
                if (obj.y - other.y - (obj.sprite.regionHeight + other.sprite.regionHeight << 10) < canMoveY) {
                    if (other == obj || Math.abs(other.x - obj.x) >= other.sprite.regionWidth + obj.sprite.regionWidth << 10) {
                        continue;
                    }
                    if ((other.priority & obj.priority & 0x2) != 0x0) {
                        canMoveY = obj.y - other.y - (obj.sprite.regionHeight + other.sprite.regionHeight << 10);
                        mq.push(new Event(3, new MapObject[] { obj, other }));
                        break;
                    }
                    if (((other.priority | obj.priority) & 0x4) != 0x0) {
                        mq.push(new Event(4, new MapObject[] { obj, other }));
                    }
                }
                else {
                    break;
                }
            }
            if (canMoveY < 0) {
                canMoveY = 0;
            }
            obj.y += ((canMoveY + localY < 0) ? (-canMoveY) : localY);
            this.topSet.reposition(obj);
            this.bottomSet.reposition(obj);
            this.depthSet.reposition(obj);
        }
        // Uses the same formula as cellOf: pixel position divided by tile size.
        final Point newCell = new Point((obj.x >> 10) / this.tileWidth, (obj.y >> 10) / this.tileHeight);
        if (oldCell.x != newCell.x || oldCell.y != newCell.y) {
            mq.push(new Event(5, new Object[] { obj, oldCell, newCell }));
        }
    }
    
    /**
     * Returns, in fixed point, the edge that stops leftward movement: the cell's right side when
     * bit 0x8 is set, and its left side when only bit 0x2 is set. Otherwise, or outside the grid,
     * it returns 0, so movement stops at the map's left boundary.
     */
    private int leftBlockEdge(final int cellX, final int cellY) {
        int ret = cellX * this.tileWidth;
        try {
            if ((this.tileFlags[cellY][cellX] & 0x8) != 0x0) {
                ret += this.tileWidth;
            }
            else if ((this.tileFlags[cellY][cellX] & 0x2) == 0x0) {
                ret = 0;
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            ret = 0;
        }
        return ret << 10;
    }
    
    /**
     * Returns the edge that stops rightward movement: the cell's left side when bit 0x2 is set,
     * else its right side when bit 0x8 is set, else the map's right boundary, which also applies
     * outside the grid. Example with 16-pixel tiles at column 3: 48, 64 or the map width, each
     * shifted left by 10.
     */
    private int rightBlockEdge(final int cellX, final int cellY) {
        int ret = cellX * this.tileWidth;
        try {
            if ((this.tileFlags[cellY][cellX] & 0x2) == 0x0) {
                if ((this.tileFlags[cellY][cellX] & 0x8) != 0x0) {
                    ret += this.tileWidth;
                }
                else {
                    ret = this.tileFlags[0].length * this.tileWidth;
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            ret = this.tileFlags[0].length * this.tileWidth;
        }
        return ret << 10;
    }
    
    /**
     * Same as rightBlockEdge for increasing y: bit 0x1 gives the cell's top and bit 0x4 its
     * bottom, falling back to the map's bottom boundary.
     */
    private int topBlockEdge(final int cellX, final int cellY) {
        int ret = cellY * this.tileHeight;
        try {
            if ((this.tileFlags[cellY][cellX] & 0x1) == 0x0) {
                if ((this.tileFlags[cellY][cellX] & 0x4) != 0x0) {
                    ret += this.tileHeight;
                }
                else {
                    ret = this.tileFlags.length * this.tileHeight;
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            ret = this.tileFlags.length * this.tileHeight;
        }
        return ret << 10;
    }
    
    /**
     * Same as leftBlockEdge for decreasing y: bit 0x4 gives the cell's bottom, only bit 0x1 its
     * top, and otherwise 0.
     */
    private int bottomBlockEdge(final int cellX, final int cellY) {
        int ret = cellY * this.tileHeight;
        try {
            if ((this.tileFlags[cellY][cellX] & 0x4) != 0x0) {
                ret += this.tileHeight;
            }
            else if ((this.tileFlags[cellY][cellX] & 0x1) == 0x0) {
                ret = 0;
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            ret = 0;
        }
        return ret << 10;
    }
    
    public final int pixelWidth() {
        return this.tileWidth * this.tileIds[0].length;
    }
    
    public final int pixelHeight() {
        return this.tileHeight * this.tileIds.length;
    }
    
    public final Point cellOf(final MapObject obj) {
        return new Point((obj.x >> 10) / this.tileWidth, (obj.y >> 10) / this.tileHeight);
    }
    
    public final void drawTile(final Graphics g, final int cellX, final int cellY, final int screenX, final int screenY, final int anchor) {
        g.drawImage(this.tileImages[this.tileIds[cellY][cellX]], screenX, screenY, anchor);
    }
    
    /**
     * Walks depthSet from head to tail, in ascending depth, so later objects paint over earlier
     * ones. The loop counts down size, and after reset previous(true) starts at the head. An
     * object is skipped when its sprite box in pixels misses the viewport; the test is inclusive,
     * so a box that only touches an edge is still drawn.
     */
    public final void drawSprites(final Graphics g, final int offsetX, final int offsetY, final Viewport vp) {
        this.depthSet.reset();
        int sz = this.depthSet.size;
        MapObject obj;
        while (sz > 0) {
            obj = (MapObject)this.depthSet.previous(true);
            final int spriteLeft = (obj.x >> 10) + obj.sprite.offsetX;
            final int spriteTop = (obj.y >> 10) + obj.sprite.offsetY;
            final int spriteRight = spriteLeft + obj.sprite.width;
            final int spriteBottom = spriteTop + obj.sprite.height;
            --sz;
            if (spriteLeft <= vp.x + vp.width && spriteRight >= vp.x && spriteTop <= vp.y + vp.height && spriteBottom >= vp.y) {
                obj.draw(g, offsetX, offsetY);
            }
        }
    }
    
    /**
     * Returns bits 8 to 15 of the cell's flags, which the edge methods never read; flags 0x0305
     * give 3. x comes before y here, while the array is indexed [y][x].
     */
    public final byte getTileFlags(final int x, final int y) {
        return (byte)(this.tileFlags[y][x] >> 8);
    }
}
