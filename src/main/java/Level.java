/**
 * Turns a level number into a playable map: the superclass gets tiles, map and bounds from
 * MapLoader, then every cell's flags are scanned and matching MapObject2 instances are created at
 * the cell centre, after which LevelObjectTable.spawnObjects runs with the same number. Flags
 * 35–42 become floor pieces placed with addToDepthOrder, flags 43–49 become sprites placed with
 * addSprite, and any other value creates nothing. The scan reads tileFlags and tile sizes, so it
 * must follow super().
 */
public final class Level extends TileMap {

    public final int index;
    public MapObject2 anchor;

    public Level(int k) {
        super(MapLoader.loadTiles(k), MapLoader.loadMap(k), MapLoader.loadBounds(k));
        // Stored one below the number passed to the loaders, so k = 1 gives index 0.
        index = k - 1;

        buildObjects();
        LevelObjectTable.spawnObjects(this, k);
    }

    private void buildObjects() {
        MapObject2 obj;
        MapObject2 floor;
        int flags;
        int i;
        int k;
        int n = 0;

        // Walks rows from last to first and each row's columns from last to first; an empty
        // tileFlags skips the scan.
        for (i = tileFlags.length; i > 0;) {
            i--;
            for (k = tileFlags[0].length; k > 0;) {
                k--;
                flags = getTileFlags(k, i);
                obj = null;

                switch (flags) {
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                        floor = new MapObject2((byte) 5);
                        floor.sprite = SpriteCache.getSprite(15);
                        // Flags 35–42 become frames 0–7 of sprite 15.
                        floor.variant = flags - 35;
                        // Positions carry 10 fractional bits and sit at the cell centre: tileWidth
                        // 16 and k = 3 give (48 << 10) + (16 << 9) = 57344, which draw turns back
                        // into pixel 56.
                        floor.x = (k * tileWidth << 10) + (tileWidth << 9);
                        floor.y = (i * tileHeight << 10) + (tileHeight << 9);
                        // Floors leave obj null, so they are positioned here and skip addSprite
                        // below.
                        addToDepthOrder(floor);
                        break;

                    // Period 1 with activeLength 1 keeps isActive true, since any value mod 1 is
                    // 0.
                    case 43:
                        obj = new MapObject2((byte) 3);
                        obj.sprite = SpriteCache.getSprite(17);
                        obj.phaseOffset = 0;
                        obj.activeLength = 1;
                        obj.period = 1;
                        break;

                    case 44:
                        obj = new MapObject2((byte) 3);
                        obj.sprite = SpriteCache.getSprite(17);
                        obj.phaseOffset = 0;
                        obj.activeLength = 15;
                        obj.period = 30;
                        break;

                    // Flags 45–47 share a 50-tick cycle, on for 10 ticks, with offsets 10, 20 and
                    // 30 so they switch on in turn.
                    case 45:
                        obj = new MapObject2((byte) 3);
                        obj.sprite = SpriteCache.getSprite(17);
                        obj.phaseOffset = 10;
                        obj.activeLength = 10;
                        obj.period = 50;
                        break;

                    case 46:
                        obj = new MapObject2((byte) 3);
                        obj.sprite = SpriteCache.getSprite(17);
                        obj.phaseOffset = 20;
                        obj.activeLength = 10;
                        obj.period = 50;
                        break;

                    case 47:
                        obj = new MapObject2((byte) 3);
                        obj.sprite = SpriteCache.getSprite(17);
                        obj.phaseOffset = 30;
                        obj.activeLength = 10;
                        obj.period = 50;
                        break;

                    case 48:
                        obj = new MapObject2((byte) 6);
                        obj.sprite = SpriteCache.getSprite(16);
                        obj.variant = 0;
                        obj.activeLength = 1;
                        obj.period = 1;
                        // Each flag-48 object gets its own bit in scan order: the first found gets
                        // 1, the next 2, then 4.
                        obj.mask = 1 << n++;
                        break;

                    case 49:
                        obj = new MapObject2((byte) 7);
                        obj.sprite = SpriteCache.getSprite(20);
                        break;
                }

                if (obj != null) {
                    obj.x = (k * tileWidth << 10) + (tileWidth << 9);
                    obj.y = (i * tileHeight << 10) + (tileHeight << 9);
                    addSprite(obj);
                }
            }
        }
    }
}
