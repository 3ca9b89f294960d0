/**
 * Stores up to 30 placed objects as parallel arrays that the static block fills once, and spawns
 * those that belong to a given room into a Level. An entry holds a room, a kind, a sprite or width
 * value, a pixel position, an id indexing GameMidlet.unlockFlags and a parameter, plus label text
 * for kind 1. spawnObjects turns kind 1 into objects with a key item and a label, kind 2 into item
 * objects and kind 3 into hitbox areas. An entry whose unlock flag is nonzero is skipped.
 */
public final class LevelObjectTable {
   /**
    * Room number per entry; slots 26 to 29 are never filled and keep kind 0, so spawnObjects skips
    * them.
    */
   private static final byte[] levels = new byte[30];
   private static final byte[] kinds = new byte[30];
   /**
    * Sprite id for kinds 1 and 2; for kind 3 it is the area width in tiles.
    */
   private static final byte[] variants = new byte[30];
   private static final short[] xPositions = new short[30];
   private static final short[] yPositions = new short[30];
   /**
    * Key item for kind 1 (-1 marks the level anchor), item value for kind 2, and area height in
    * tiles for kind 3.
    */
   private static final byte[] params = new byte[30];
   private static final byte[] ids = new byte[30];
   private static final String[] texts = new String[30];

   static {
      setEntryWithText(0, 2, 1, 0, 160, 48, 1, 7, "Дверь закрыта, в ней отверстие гексагональной формы.");
      setEntryWithText(1, 1, 1, 1, 200, 152, 0, 5, "Дверь закрыта.");
      setEntryWithText(2, 4, 1, 2, 80, 48, 2, 0, "Решетка опущена. Рядом с ней есть отверстие с символом полной луны.");
      setEntryWithText(3, 7, 1, 3, 328, 168, 3, 2, "Дверь закрыта. Над замочной скважиной оранжевый символ.");
      setEntryWithText(4, 8, 1, 4, 64, 48, 4, 3, "Дверь закрыта. Над замочной скважиной странный символ – пирамида с глазом.");
      setEntryWithText(5, 9, 1, 5, 472, 136, 6, 6, "Дверь закрыта. Над замком золотой символ.");
      setEntryWithText(6, 9, 1, 4, 80, 48, 5, 4, "Дверь закрыта. В ней квадратная ниша.");
      setEntryWithText(7, 16, 1, 0, 256, 48, 7, 1, "Дверь закрыта. Над замочной скважиной слабо светится красный кристалл.");
      // Slots 22 and 24 both use id 26, so one unlock flag hides both entries.
      setEntryWithText(22, 12, 1, 4, 224, 48, 26, -1, "Это ключ к двери! ");
      setEntryWithText(20, 15, 1, 2, 272, 48, 21, -1, "Решетка опущена.");
      setEntry(8, 1, 2, 6, 24, 216, 8, 0);
      setEntry(9, 1, 2, 7, 316, 216, 9, 1);
      setEntry(10, 3, 2, 8, 200, 216, 10, 2);
      setEntry(11, 6, 2, 9, 120, 98, 11, 3);
      setEntry(12, 7, 2, 10, 184, 280, 12, 4);
      setEntry(13, 16, 2, 18, 120, 88, 13, 9);
      setEntry(14, 13, 2, 12, 40, 280, 14, 6);
      setEntry(15, 14, 2, 13, 200, 216, 15, 7);
      setEntry(16, 11, 2, 14, 120, 120, 16, 8);
      setEntry(17, 7, 3, 1, 480, 160, 17, 3);
      setEntry(18, 14, 3, 1, 304, 192, 18, 3);
      setEntry(19, 16, 3, 2, 40, 208, 19, 1);
      setEntry(21, 12, 3, 3, 96, 160, 23, 1);
      setEntry(23, 1, 3, 2, 304, 64, 25, 1);
      setEntry(24, 9, 3, 1, 450, 112, 26, 3);
      setEntry(25, 10, 3, 2, 224, 48, 28, 1);
   }

   public static void spawnObjects(Level level, int roomNum) {
      // Walks the table from slot 29 down to 0, so objects are added in reverse slot order.
      for(int index = kinds.length; index > 0; ) {
         --index;
         if(levels[index] == roomNum && GameMidlet.unlockFlags[ids[index]] == 0) {
            MapObject2 entity;
            switch(kinds[index]) {
            case 1:
               entity = new MapObject2((byte)1);
               entity.sprite = SpriteCache.getSprite(variants[index]);
               // Positions are stored as pixels and shifted into fixed point with 10 fractional
               // bits, e.g. 160 becomes 163840.
               entity.x = xPositions[index] << 10;
               entity.y = yPositions[index] << 10;
               entity.id = ids[index];
               entity.keyItem = params[index];
               // A key value of -1 makes this object the level's anchor; if several match, the
               // lowest slot wins because it is processed last.
               if(params[index] == -1) {
                  level.anchor = entity;
               }

               entity.label = texts[index];
               break;
            case 2:
               entity = new MapObject2((byte)2);
               entity.sprite = SpriteCache.getSprite(variants[index]);
               entity.x = xPositions[index] << 10;
               entity.y = yPositions[index] << 10;
               entity.id = ids[index];
               entity.item = params[index];
               break;
            case 3:
               entity = new MapObject2((byte)4);
               // Half extents come from tile counts, e.g. 3 tiles with a tile width of 16 give
               // (16*3)>>1 = 24.
               short halfWidth = (short)(level.tileWidth * variants[index] >> 1);
               short halfHeight = (short)(level.tileHeight * params[index] >> 1);
               entity.sprite = new HitboxSprite((short)0, (short)0, halfWidth, halfHeight);
               // Addition binds before the shift, so the stored position is the area's center
               // (left edge plus half width) scaled by 1024.
               entity.x = xPositions[index] + halfWidth << 10;
               entity.y = yPositions[index] + halfHeight << 10;
               entity.id = ids[index];
               break;
            default:
               // Unknown kinds, including the unfilled slots, add nothing to the level.
               continue;
            }

            level.addSprite(entity);
         }
      }

   }

   /**
    * Values are narrowed to byte and short, so room, kind, sprite id, id and param must fit a
    * signed byte and positions a short; texts stay null here.
    */
   private static void setEntry(int index, int room, int type, int sprId, int x, int y, int id, int param) {
      levels[index] = (byte)room;
      kinds[index] = (byte)type;
      variants[index] = (byte)sprId;
      xPositions[index] = (short)x;
      yPositions[index] = (short)y;
      ids[index] = (byte)id;
      params[index] = (byte)param;
   }

   /**
    * Same as setEntry, but also stores the label text that spawnObjects gives to kind 1 objects.
    */
   private static void setEntryWithText(int index, int room, int type, int sprId, int x, int y, int id, int param, String text) {
      levels[index] = (byte)room;
      kinds[index] = (byte)type;
      variants[index] = (byte)sprId;
      xPositions[index] = (short)x;
      yPositions[index] = (short)y;
      ids[index] = (byte)id;
      params[index] = (byte)param;
      texts[index] = text;
   }
}
