/*
 * Gathers global settings flags, shared fonts, the room names and precomputed positions for a 128
 * by 160 drawing area whose centre is (64, 80). Most positions centre a box by subtracting half
 * its width or height from 64 or 80. Sizes come from FontMetrics, ItemList.LIST_WIDTH, MenuStrings
 * and the smallFont widths of sample strings.
 */
import javax.microedition.lcdui.Font;

public final class UiLayout {
    public static boolean soundEnabled = true;
    public static boolean darkness = false;
    public static boolean fullscreen = false;
    public static boolean musicOn = true;
    public static boolean autoPlay = false;
    public static boolean playStory = true;
    public static boolean debugMode = false;
    public static byte difficulty = 0;

    public static short ticks = 0;
    public static short menuTicks = 0;

    /**
     * Read as pairs by index, giving four offsets: (0,0), (1,1), (0,1) and (1,0).
     */
    public static final int[] shakeX = new int[]{0, 1, 0, 1};
    public static final int[] shakeY = new int[]{0, 1, 1, 0};

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font tinyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    /**
     * Sixteen names indexed 0 to 15, the same range SaveSlotScreen accepts as a used slot; a
     * slot's room index picks its title from here.
     */
    public static final String[] roomNames = new String[]{
            "\u6700\u5f00\u59cb\u7684\u623f\u95f4", "1", "2", "3", "4", "5",
            "\u89c1\u5230\u62dc\u4f26\u7684\u623f\u95f4", "7", "\u5bbd\u9614\u7684\u6728\u5934\u623f\u95f4", "9",
            "10", "\u6700\u7ec8\u7684\u623f\u95f4", "12", "13", "14", "15"
    };

    public static final short menuWidth = (short) (FontMetrics.kanjiWidth * 6);
    public static final short menuHeight = (short) (FontMetrics.lineHeight * 6 + 6);
    public static final short menuX = (short) (64 - FontMetrics.kanjiWidth * 3);
    /**
     * Places the menu so that its bottom edge is at y 140.
     */
    public static final short menuTop = (short) (140 - menuHeight);

    public static final short messageHeight = (short) (FontMetrics.lineHeight * 3 + 6);
    /**
     * Leaves 4 pixels between the bottom of the message box and the bottom edge at 160.
     */
    public static final short messageY = (short) (160 - messageHeight - 4);

    public static final short barWidth = (short) (FontMetrics.kanjiWidth * 10);
    public static final short barHeight = (short) (FontMetrics.lineHeight + 4);
    public static final short barX = (short) (64 - barWidth / 2);
    public static final short barY = (short) (151 - barHeight);

    /**
     * smallFont must stay declared above this and the other measured fields: static fields
     * initialise in text order, and measuring with a still-null font would throw during class
     * initialisation.
     */
    public static final short hintWidth = (short) (smallFont.stringWidth("\u6309\u53f3\u8f6f\u952e\u8fd4\u56de\u6e38\u620f") + 10);
    public static final short hintGap = (short) (FontMetrics.lineHeight * 3);
    public static final short hintX = (short) (64 - hintWidth / 2);
    public static final short hintY = (short) (80 - hintGap / 2);

    /**
     * Index of the last game menu item; the menu height gives each item gameMenuRow pixels, plus
     * 6.
     */
    public static final short lastGameMenuItem = (short) (MenuStrings.gameMenuItems.length - 1);
    public static final short gameMenuRow = (short) (FontMetrics.lineHeight + 2);
    public static final short gameMenuWidth = (short) (FontMetrics.kanjiWidth * 5 + 8);
    public static final short gameMenuHeight = (short) (gameMenuRow * MenuStrings.gameMenuItems.length + 6);
    public static final short gameMenuX = (short) (64 - gameMenuWidth / 2);
    public static final short gameMenuY = (short) (80 - gameMenuHeight / 2);

    public static final short rowHeight = (short) (FontMetrics.lineHeight * 3 + 6);
    /**
     * Shifting right by 1 halves the height, which centres the row on y 80.
     */
    public static final short rowY = (short) (80 - (rowHeight >> 1));
    public static final short dialogRows = 6;

    public static final short dialogInnerWidth = (short) (ItemList.LIST_WIDTH + 8);
    public static final short dialogHeight = (short) (dialogRows * FontMetrics.lineHeight + 6);
    public static final short dialogX = (short) (64 - dialogInnerWidth / 2);
    public static final short dialogY = (short) (80 - dialogHeight / 2);

    /**
     * The box is as wide as this sample string in smallFont; SaveSlotScreen centres its overwrite
     * and status boxes with it.
     */
    public static final short confirmWidth = (short) smallFont.stringWidth("\u771f\u7684\u8981\u8986\u76d6\u8bb0\u5f55\u5417\uff1f10");
    public static final short confirmTextX = (short) (64 - (confirmWidth >> 1));

    public static final short rowLeft = 10;
    public static final short rowTop = 5;
    public static final short rowSpacing = 50;
    /**
     * rowLeft 10 plus slotWidth 108 ends at x 118, leaving a 10 pixel margin on the right of the
     * 128-pixel width as well.
     */
    public static final short slotWidth = 108;
    public static final short slotHeight = 45;
    public static final short textInset = 8;

    /**
     * Each x centres a sample string on 64; dateY is two lines above the centre, placeY half a
     * line above and clockY one line below.
     */
    public static final int dateX = 64 - smallFont.stringWidth("2010\u5e747\u670814\u65e5") / 2;
    public static final int dateY = 80 - FontMetrics.lineHeight * 2;
    public static final int placeX = 64 - smallFont.stringWidth("\u7f57\u9a6c\u5c3c\u4e9a") / 2;
    public static final int placeY = 80 - FontMetrics.lineHeight / 2;
    public static final int clockX = 64 - smallFont.stringWidth("00:00:01") / 2;
    public static final int clockY = 80 + FontMetrics.lineHeight;
}
