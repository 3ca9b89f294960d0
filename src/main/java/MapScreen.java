/*
 * Full-screen map of 16 rooms: static tables give each room box's top-left corner and each line
 * joining two rooms, and GameMidlet.roomsSeen decides which of them are drawn. The constructor
 * centres the view on the engine's current room, update pans the view by held input bits and
 * clamps it, and paint draws through a clip window with the current room's box pulsing.
 */
import javax.microedition.lcdui.Graphics;

public final class MapScreen
implements Renderable {
    private final Renderable parent;
    private final GameCanvas input;
    private static final short[] nodeX;
    private static final short[] nodeY;
    private static final MapEdge[] links;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int viewX;
    private int viewY;
    private int tick;
    private int currentNode;

    static {
        // Indexed by room number, as engine.currentRoom.index and roomsSeen are; each box is 46 by
        // 24.
        short[] arrs = new short[16];
        arrs[0] = 120;
        arrs[1] = 90;
	arrs[2] = 30;
	arrs[3] = 96;
	arrs[4] = 70;
	arrs[5] = 15;
	arrs[6] = 125;
	arrs[7] = 96;
	arrs[8] = 70;
	arrs[9] = 125;
	arrs[10] = 70;
	arrs[11] = 180;
	arrs[12] = 15;
	arrs[13] = 180;
	arrs[14] = 180;
	arrs[15] = 150;
	nodeX = arrs;
	short[] arrs2 = new short[16];
	arrs2[0] = 208;
	arrs2[1] = 174;
	arrs2[2] = 174;
	arrs2[3] = 140;
	arrs2[4] = 106;
	arrs2[5] = 106;
	arrs2[6] = 106;
	arrs2[7] = 72;
	arrs2[8] = 38;
	arrs2[9] = 38;
	arrs2[10] = 4;
	arrs2[11] = 38;
	arrs2[12] = 38;
	arrs2[13] = 106;
	arrs2[14] = 140;
	arrs2[15] = 174;
	nodeY = arrs2;
	// Links carry their own endpoint coordinates; the room pair only decides whether one is drawn.
	links = new MapEdge[17];
	MapScreen.links[0] = new MapEdge(0, 130, 208, 1, 130, 174);
	MapScreen.links[1] = new MapEdge(0, 160, 208, 15, 160, 174);
	MapScreen.links[2] = new MapEdge(1, 90, 186, 2, 54, 186);
	MapScreen.links[3] = new MapEdge(1, 112, 174, 3, 112, 166);
	MapScreen.links[4] = new MapEdge(15, 188, 174, 14, 188, 166);
	MapScreen.links[5] = new MapEdge(3, 108, 140, 4, 108, 124);
	MapScreen.links[6] = new MapEdge(3, 130, 140, 6, 130, 124);
	MapScreen.links[7] = new MapEdge(14, 210, 140, 13, 210, 124);
	MapScreen.links[8] = new MapEdge(6, 171, 118, 14, 180, 118);
	MapScreen.links[9] = new MapEdge(4, 70, 118, 5, 61, 118);
	MapScreen.links[10] = new MapEdge(4, 108, 106, 7, 108, 96);
	MapScreen.links[11] = new MapEdge(6, 130, 106, 7, 130, 96);
	MapScreen.links[12] = new MapEdge(7, 108, 72, 8, 108, 62);
	MapScreen.links[13] = new MapEdge(8, 70, 50, 12, 61, 50);
	MapScreen.links[14] = new MapEdge(8, 116, 50, 9, 126, 50);
	MapScreen.links[15] = new MapEdge(9, 171, 50, 11, 180, 50);
	MapScreen.links[16] = new MapEdge(8, 80, 38, 10, 80, 28);
    }

    public MapScreen(GameEngine engine, Renderable parent) {
	this.parent = parent;
	this.input = GameMidlet.canvas;
	// Keeps the view centre 59 pixels inside a 240 by 260 area: 59 to 181 across, 59 to 201 down.
	this.minX = 59;
	this.minY = 59;
	this.maxX = 240 - this.minX;
	this.maxY = 260 - this.minY;
	this.currentNode = engine.currentRoom.index;
	// Adding half of the 46 by 24 box centres the view on the current room.
	this.viewX = nodeX[this.currentNode] + 23;
	this.viewY = nodeY[this.currentNode] + 12;
	this.update();
    }

    public final void update() {
	// The else-if chain handles one input per call, moving 4 pixels; the back press only switches
	// screens, and clamping still runs after it.
	if (this.input.consumeHeld(1048576)) {
	    this.viewY -= 4;
	} else if (this.input.consumeHeld(2097152)) {
	    this.viewY += 4;
	} else if (this.input.consumeHeld(4194304)) {
	    this.viewX -= 4;
	} else if (this.input.consumeHeld(8388608)) {
	    this.viewX += 4;
	} else if (this.input.consumePressed(263168)) {
	    this.input.setScreen(this.parent);
	}
	if (this.viewX < this.minX) {
	    this.viewX = this.minX;
	}
	if (this.viewX > this.maxX) {
	    this.viewX = this.maxX;
	}
	if (this.viewY < this.minY) {
	    this.viewY = this.minY;
	}
	if (this.viewY > this.maxY) {
	    this.viewY = this.maxY;
	}
	++this.tick;
    }

    public final void paint(Graphics g) {
	g.setColor(0);
	g.fillRect(0, 0, 128, 160);
	// The clip is a 118-pixel square; the translation puts the point (viewX, viewY) at screen (64,
	// 95).
	g.setClip(5, 21, 118, 118);
	g.translate(64 - this.viewX, 95 - this.viewY);
	g.setColor(16777215);
	for (int i = 0; i < 17; ++i) {
	    // A link is drawn only when both of its rooms have been seen.
	    if (!GameMidlet.roomsSeen[links[i].fromNode] || !GameMidlet.roomsSeen[links[i].toNode]) continue;
	    g.drawLine(links[i].x1, links[i].y1, links[i].x2, links[i].y2);
	}
	for (int i = 0; i < 16; ++i) {
	    if (!GameMidlet.roomsSeen[i]) continue;
	    g.setColor(11184810);
	    g.fillRect(nodeX[i], nodeY[i], 46, 24);
	    g.setColor(3355647);
	    g.drawRect(nodeX[i], nodeY[i], 46, 24);
	}
	// pulsing highlight of the current node
	int mapNodeColor = 1118464 * (11 - Math.abs((this.tick % 32 >> 1) - 8)) | 0xFF;
	// (tick % 32 >> 1) - 8 gives a factor from 3 to 11 over 32 ticks; times 0x111100 adds equal
	// red and green with blue fixed at 0xFF, e.g. tick 16 gives 0xBBBBFF and tick 0 gives
	// 0x3333FF, the border colour.
	g.setColor(mapNodeColor);
	// The current room is drawn even when roomsSeen has not marked it.
	g.fillRect(nodeX[this.currentNode], nodeY[this.currentNode], 46, 24);
	g.setColor(3355647);
	g.drawRect(nodeX[this.currentNode], nodeY[this.currentNode], 46, 24);
	// Undoes translation and clip so the title and soft-key label use screen coordinates.
	g.translate(-g.getTranslateX(), -g.getTranslateY());
	g.setClip(0, 0, 128, 160);
	g.setColor(16777215);
	g.setFont(UiLayout.largeFont);
	g.drawString("\u041a\u0430\u0440\u0442\u0430 ", 64, 10, 17);
	g.setFont(UiLayout.smallFont);
	TextDraw.drawRightLabel(g, "\u041d\u0430\u0437\u0430\u0434");
    }

    public final void keyPressed(int keyCode) {
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void show() {
    }

    public final void hide() {
    }
}
