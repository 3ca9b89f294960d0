/*
 * Runs play one frame per update. The player sprite moves in 10-bit fixed point, and the room's
 * event queue reports exits and touched objects, which become the fire target, a trap or a floor
 * switch. A message set by say freezes all play until its key empties it. Changing room rebuilds
 * the level, camera and per-room state through enterRoom. follow then copies the sprite into the
 * public position fields and places the camera and flashlight. The battery drains one unit a frame
 * and is drawn as a HUD bar.
 */
import javax.microedition.lcdui.Graphics;

public final class GameEngine implements Renderable {
    public static GameEngine current;
    public static int tick;
    public MidiPlayer music;
    public ViewCamera camera;
    public Level currentRoom;
    // the point the view follows: the player's position
    public int playerX;
    public int playerY;
    public int playerFacing;
    private final GameCanvas display;
    private final AnimatedSprite player;
    private final Cursor light;
    // the flashlight's circle while the battery has charge: the Cursor's own margin
    private final int lightMargin;
    private final TextBox messageBox;
    // the door, item or save point that fire acts on
    private MapObject2 target;
    /**
     * The trap last touched; held until the player is off it, and it kills on any frame it is
     * active while still touched.
     */
    private MapObject2 trap;
    // the switch under the player, flipped once per step onto it
    private MapObject2 standingOn;
    // masks of the switches that are on
    private int switchBits;

    /**
     * Each value is a single bit, tried in this order; the same index picks the step in stepX and
     * stepY, where 2048 is two pixels in fixed point.
     */
    private static final int[] directions = {1048576, 2097152, 4194304, 8388608};
    private static final int[] stepX = {0, 0, -2048, 2048};
    private static final int[] stepY = {-2048, 2048, 0, 0};
    private static final int fullBattery = 20000;

    public GameEngine() {
        current = this;
        this.display = GameMidlet.canvas;
        this.player = new AnimatedSprite();
        this.light = new Cursor();
        // Saved before update can set the margin to 0, so a recharged battery brings the full
        // light back.
        this.lightMargin = this.light.margin;
        this.messageBox = new TextBox(112, UiLayout.messageHeight, UiLayout.smallFont);
        UiLayout.darkness = true;
        this.enterRoom(GameMidlet.room, GameMidlet.playerX, GameMidlet.playerY, GameMidlet.playerFacing);
        this.music = MidiPlayer.load("/sound/game.mid");
    }

    private void enterRoom(int room, int x, int y, int facing) {
        // Events queued in the old room are dropped so none is applied in the new one.
        MessageQueue.clear();
        this.currentRoom = new Level(room);
        GameMidlet.room = room;
        GameMidlet.roomsSeen[this.currentRoom.index] = true;
        // Pixels are kept as pixel << 10, e.g. 300 becomes 307200.
        this.player.x = x << 10;
        this.player.y = y << 10;
        this.player.direction = facing;
        this.currentRoom.addSprite(this.player);
        this.currentRoom.addToDepthOrder(this.light);
        this.camera = new ViewCamera(this.currentRoom);
        this.target = null;
        this.trap = null;
        this.standingOn = null;
        this.switchBits = 0;
        this.follow();
    }

    private void follow() {
        this.playerX = this.player.x;
        this.playerY = this.player.y;
        this.playerFacing = this.player.direction;
        this.camera.setCenter(this.playerX, this.playerY);
        this.light.applyMove(this.player);
    }

    public final void update() {
        ++tick;
        ++MapObject2.tick;
        if (UiLayout.musicOn) {
            if (!this.music.playing) {
                this.music.play(true);
            }
        } else if (this.music.playing) {
            this.music.stop();
        }

        // While a message shows, only its advance key is read and the frame ends, so the player
        // neither moves nor touches anything.
        if (!this.messageBox.isEmpty()) {
            if (this.display.consumePressed(17170432)) {
                this.messageBox.update();
            }
            return;
        }
        if (this.display.consumePressed(262144)) {
            this.display.setScreen(new MainMenu2(this));
            return;
        }
        if (this.display.consumePressed(1024)) {
            this.display.setScreen(new MapScreen(this, this));
            return;
        }
        if (this.display.consumePressed(2048)) {
            this.display.setScreen(new BatteryScreen(this, this));
            return;
        }
        if (this.display.consumePressed(16777216) && this.target != null) {
            this.act();
            return;
        }

        // walking is cleared each frame, and only the first held direction in table order moves
        // the sprite.
        this.player.walking = false;
        for (int i = 0; i < 4; ++i) {
            if (this.display.consumeHeld(directions[i])) {
                this.player.direction = directions[i];
                this.player.moveOnMap(stepX[i], stepY[i]);
                break;
            }
        }
        final MessageQueue mq = MessageQueue.getInstance();
        // Exit events (code 5) carry a cell at args[2]; cell codes 1 to 34 index SpawnTable for
        // the room, position and facing to enter, and the rest of the frame is skipped. Other
        // events carry the touched object at args[1].
        while (!mq.isEmpty()) {
            final Event e = mq.pop();
            if (e.code == 5) {
                final Point cell = (Point) e.args[2];
                final int code = this.currentRoom.getTileFlags(cell.x, cell.y);
                if (code >= 1 && code <= 34) {
                    this.enterRoom(SpawnTable.rooms[code], SpawnTable.xPositions[code], SpawnTable.yPositions[code], SpawnTable.directions[code]);
                    return;
                }
            } else {
                this.touch((MapObject2) e.args[1]);
            }
        }
        // Touches arrive only as events, so a held object is let go here once the player is off
        // it.
        if (this.target != null && !this.touching(this.target)) {
            this.target = null;
        }
        // Uses the sprite's collision test, so a switch can flip again only after the player has
        // fully left it.
        if (this.standingOn != null && !this.player.collidesWith(this.standingOn)) {
            this.standingOn = null;
        }
        if (this.trap != null) {
            if (!this.touching(this.trap)) {
                this.trap = null;
            } else if (this.trap.isActive()) {
                this.die();
                return;
            }
        }

        // On the step from 1 to 0, tryUnlock((byte) 2) is asked and only its success refills; at 0
        // the decrement no longer runs.
        if (GameMidlet.battery > 0 && --GameMidlet.battery == 0 && UnlockManager.tryUnlock((byte) 2)) {
            GameMidlet.battery = fullBattery;
        }
        this.light.margin = GameMidlet.battery > 0 ? lightMargin : 0;
        this.follow();
    }

    private void touch(MapObject2 o) {
        switch (o.kind) {
            case 1:
            case 2:
            case 7:
                this.target = o;
                break;
            case 3:
                this.trap = o;
                break;
            case 4:
                this.open(o);
                if (o.id == 23) {
                    this.display.setScreen(new StoryScreen());
                }
                break;
            case 6:
                // The standingOn check stops a flip on every frame spent on the switch. XOR makes
                // a second step undo the first: masks 1 and 4 on give switchBits 5, and only an
                // exact match with switchPattern opens the anchor.
                if (o != this.standingOn && this.player.collidesWith(o)) {
                    this.standingOn = o;
                    o.variant ^= 1;
                    this.switchBits ^= o.mask;
                    if (this.switchBits == GameMidlet.switchPattern && this.currentRoom.anchor != null) {
                        this.open(this.currentRoom.anchor);
                    }
                }
                break;
        }
    }

    // the two touch or overlap
    private boolean touching(MapObject o) {
        // + binds tighter than <<, which binds tighter than <=, so each axis allows the sum of the
        // two region sizes in fixed point, e.g. widths 8 and 8 allow 16 << 10.
        return Math.abs(o.x - this.player.x) <= o.sprite.regionWidth + this.player.sprite.regionWidth << 10
                && Math.abs(o.y - this.player.y) <= o.sprite.regionHeight + this.player.sprite.regionHeight << 10;
    }

    private void act() {
        final MapObject2 o = this.target;
        // Kind 1 opens only when the inventory holds its keyItem; every other kind than 1 and 2
        // opens the save slots.
        switch (o.kind) {
            case 1:
                this.say(o.label);
                if (GameMidlet.inventory.contains(o.keyItem)) {
                    this.open(o);
                }
                break;
            case 2:
                GameMidlet.inventory.addItem((byte) o.item);
                this.open(o);
                this.say(ItemTable.items[o.item].value);
                break;
            default:
                this.display.setScreen(new SaveSlotScreen(this));
        }
    }

    // a taken item, an opened door or a fired trigger: marked in unlockFlags and gone from the map
    private void open(MapObject2 o) {
        GameMidlet.unlockFlags[o.id] = 1;
        this.currentRoom.removeSprite(o);
        if (o == this.target) {
            this.target = null;
        }
    }

    private void say(String text) {
        this.messageBox.setText(new String[]{text});
    }

    private void die() {
        // Cleared so the trap must be touched again to kill; if tryUnlock((byte) 0) fails, play
        // ends at the main menu.
        this.trap = null;
        if (!UnlockManager.tryUnlock((byte) 0)) {
            this.music.stop();
            this.display.setScreen(new MainMenu());
        }
    }

    public final void paint(Graphics g) {
        this.camera.draw(g, 0, 0, 20);
        this.drawHud(g);
        if (!this.messageBox.isEmpty()) {
            g.setColor(16777215);
            g.fillRect(5, UiLayout.messageY, 118, UiLayout.messageHeight);
            g.setColor(0);
            this.messageBox.paint(g, 9, UiLayout.messageY + 3);
            TextDraw.drawFrame(g, 5, UiLayout.messageY, 118, UiLayout.messageHeight);
        }
    }

    public final void drawHud(Graphics g) {
        g.setClip(0, 0, 128, 160);
        g.setColor(16777215);
        g.drawRect(2, 2, 41, 5);
        // Width is battery * 40 / fullBattery, e.g. 10000 gives 20 pixels and 1 gives 0.
        g.fillRect(3, 3, GameMidlet.battery * 40 / fullBattery, 4);
        if (this.target != null) {
            g.fillRect(UiLayout.barX, UiLayout.barY, UiLayout.barWidth, UiLayout.barHeight);
            g.setColor(0);
            g.setFont(UiLayout.smallFont);
            // Index 0 for an item, 1 for a door, 2 for any other target.
            g.drawString(MenuStrings.actionLabels[this.target.kind == 2 ? 0 : this.target.kind == 1 ? 1 : 2], 64, UiLayout.barY + 2, 17);
            TextDraw.drawFrame(g, UiLayout.barX, UiLayout.barY, UiLayout.barWidth, UiLayout.barHeight);
        }
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void show() {
    }

    public final void hide() {
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
    }
}
