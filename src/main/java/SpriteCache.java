/**
 * Builds each sprite by numeric id on its first request and caches it in a 30-slot array, so later
 * calls return the same object until reset discards them all. Sprites come either from single
 * ImageCache images or from SpriteSheet sheets. Ids 22–29 have no case, so they stay null and
 * getSprite returns null; ids outside 0–29 throw ArrayIndexOutOfBoundsException.
 */
public final class SpriteCache {

    private static Sprite[] sprites = new Sprite[30];

    /**
     * Drops every cached sprite; the next request for each id builds it again.
     */
    public static void reset() {
        sprites = new Sprite[30];
    }

    public static Sprite getSprite(int id) {
        if (sprites[id] == null) {
            switch (id) {

                // --- single-image sprites (ID -> image index) ---
                case 0:  sprites[0]  = new Sprite(ImageCache.getImage(3),  (short) (-16), (short) (-16), (short) 16, (short) 16); break;
                case 1:  sprites[1]  = new Sprite(ImageCache.getImage(4),   (short) (-4),  (short) (-40), (short) 8,  (short) 24); break;
                case 2:  sprites[2]  = new Sprite(ImageCache.getImage(5),  (short) (-16), (short) (-16), (short) 16, (short) 16); break;
                case 3:  sprites[3]  = new Sprite(ImageCache.getImage(6),   (short) (-4),  (short) (-40), (short) 8,  (short) 24); break;
                case 4:  sprites[4]  = new Sprite(ImageCache.getImage(7),  (short) (-16), (short) (-16), (short) 16, (short) 16); break;
                case 5:  sprites[5]  = new Sprite(ImageCache.getImage(8),  (short) (-4),  (short) (-40), (short) 8,  (short) 24); break;
                case 6:  sprites[6]  = new ImageSprite(ImageCache.getImage(11)); break;
                case 7:  sprites[7]  = new ImageSprite(ImageCache.getImage(12)); break;
                case 8:  sprites[8]  = new ImageSprite(ImageCache.getImage(13)); break;
                case 9:  sprites[9]  = new ImageSprite(ImageCache.getImage(14)); break;
                case 10: sprites[10] = new ImageSprite(ImageCache.getImage(15)); break;
                case 11: sprites[11] = new ImageSprite(ImageCache.getImage(16)); break;
                case 12: sprites[12] = new ImageSprite(ImageCache.getImage(17)); break;
                case 13: sprites[13] = new ImageSprite(ImageCache.getImage(18)); break;
                case 14: sprites[14] = new ImageSprite(ImageCache.getImage(19)); break;

                // --- spritesheet sprites ---
                case 15: sprites[15] = new Sprite(SpriteSheet.of(ImageCache.getImage(9),
                        8, 16, 16), (short) (-8), (short) (-8), (short) 8, (short) 8); break;
                // Level gives id 16 to flag-48 objects, drawn with variant 0.
                case 16: sprites[16] = new Sprite(SpriteSheet.fromPath("/img/11.png", 6, 16, 16),
                        (short) (-8), (short) (-8), (short) 8, (short) 8); break;
                // Id 17 backs the kind-3 timed objects, which draw frame 0 when active and frame 1
                // when not.
                case 17: sprites[17] = new Sprite(SpriteSheet.fromPath("/img/12.png", 2, 16, 24),
                        (short) (-8), (short) (-12), (short) 9, (short) 8); break;

                case 18: sprites[18] = new ImageSprite(ImageCache.getImage(21)); break;
                case 19: sprites[19] = new ImageSprite(ImageCache.getImage(22)); break;
                // Id 20 backs kind-7 objects, which cycle frames 0–2.
                case 20: sprites[20] = new Sprite(SpriteSheet.fromPath("/img/18.png", 3, 18, 18),
                        (short) (-9), (short) (-9), (short) 8, (short) 8); break;
                case 21: sprites[21] = new Sprite(ImageCache.getImage(26),  (short) (-5),  (short) (-32), (short) 8,  (short) 8); break;
            }
        }
        // Null for ids with no case.
        return sprites[id];
    }
}
