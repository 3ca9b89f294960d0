/**
 * Holds a fixed table of eleven item entries, each with its own index, a type byte, a display
 * name, a description and a trailing number.
 */
public final class ItemTable {
   /**
    * Filled in the static block; the first argument of each entry equals its slot.
    */
   public static final TextEntry[] items;

   static {
      (items = new TextEntry[11])[0] = new TextEntry((byte)0, (byte)0, "Ключ Кристалл", "Очень необычный ключ с огромным кристаллом в верхней части", 6);
      items[1] = new TextEntry((byte)1, (byte)0, "Ключ Агат", "Ключ из красного камня, тяжелый и холодный", 7);
      items[2] = new TextEntry((byte)2, (byte)0, "Ключ Янтарь", "Ключ из странного материала\u2026 Янтарь?", 8);
      items[3] = new TextEntry((byte)3, (byte)0, "Ключ Глаз", "Ключ странной формы, на нем изображено множество глаз", 9);
      items[4] = new TextEntry((byte)4, (byte)0, "Скрижаль", "Каменная табличка с текстом на непонятном языке", 10);
      items[5] = new TextEntry((byte)5, (byte)0, "Ключ Серебро", "Серебряный ключ тускло блестящий в свете фонарика", 11);
      items[6] = new TextEntry((byte)6, (byte)0, "Ключ Золото", "Золотой ключ увенчанный символом солнца", 12);
      items[7] = new TextEntry((byte)7, (byte)0, "Ручка", "Гексагональная ручка", 13);
      items[8] = new TextEntry((byte)8, (byte)0, "Ключ Алмаз", "Ключ увенчанный небольшим алмазом", 14);
      // The last two entries use type byte 1 and a dash as description, while entries 0 to 8 use
      // type 0.
      items[9] = new TextEntry((byte)9, (byte)1, "Схема", "-- ", 18);
      items[10] = new TextEntry((byte)10, (byte)1, "Батарея ", "-- ", 19);
   }
}
