/*
 * Shows three save slots and either saves the running game into one or loads one, depending on
 * whether a GameEngine was passed in. update runs a state machine held in state: 0 browses the
 * slots, 1 asks whether to overwrite, 2 shows the status text, and 3 then 4 lead to a load. paint
 * draws the slot list every frame and then the overlay for the current state. Slot titles and
 * times come from the header that the constructor reads through GameMidlet.loadProgress.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SaveSlotScreen implements Renderable {
    private final GameEngine game;
    private final GameCanvas canvas;
    /**
     * True when opened from a game, where the action key saves and going back returns to that
     * game; false means load mode, which goes back to the main menu.
     */
    private final boolean hasGame;
    private final int slotCount;
    private int cursor = 0;
    private byte state;
    private String statusText = "Сохранено!";
    private Image[] slotIcons = new Image[2];

    private static final int boxWidth = UiLayout.slotWidth;
    private static final int boxHeight = UiLayout.slotHeight;

    public SaveSlotScreen(final GameEngine game) {
        this.game = game;
        this.canvas = GameMidlet.canvas;
        this.hasGame = (this.game != null);
        this.slotCount = 3;
        this.slotIcons[0] = SpriteSheet.loadImage("/img/43.png");
        this.slotIcons[1] = SpriteSheet.loadImage("/img/44.png");
        // Reads the slot header and, on an empty store, creates the records that saveSlot later
        // overwrites, so a save from this screen always targets an existing record.
        GameMidlet.loadProgress();
    }

    public final void update() {
        switch (this.state) {
            case 0: {
                // The cursor stays within 0 to slotCount - 1; a higher index is drawn lower on
                // screen, at rowTop + cursor * rowSpacing.
                if (this.canvas.consumePressed(2097152)) {
                    if (this.cursor < this.slotCount - 1) {
                        ++this.cursor;
                        return;
                    }
                }
                else if (this.canvas.consumePressed(1048576)) {
                    if (this.cursor > 0) {
                        --this.cursor;
                        return;
                    }
                }
                else if (this.canvas.consumePressed(16908288)) {
                    if (this.hasGame) {
                        // Saving goes ahead only when UnlockManager.tryUnlock((byte) 3) returns
                        // true; otherwise the press does nothing.
                        if (UnlockManager.tryUnlock((byte) 3)) {
                            // A room index from 0 to 15 means the slot is in use, so the player
                            // must confirm the overwrite in state 1; an empty slot is saved at
                            // once.
                            if (GameMidlet.slotRoomIds[this.cursor] >= 0 && GameMidlet.slotRoomIds[this.cursor] < 16) {
                                this.state = 1;
                                return;
                            }
                            this.saveToSlot();
                            this.statusText = "Сохранено!";
                            this.state = 2;
                            return;
                        }
                    }
                    else {
                        // Only used slots can be loaded; pressing on an empty slot in load mode is
                        // ignored.
                        if (GameMidlet.slotRoomIds[this.cursor] >= 0 && GameMidlet.slotRoomIds[this.cursor] < 16) {
                            this.state = 3;
                            return;
                        }
                        return;
                    }
                }
                else if (this.canvas.consumePressed(262144)) {
                    // In save mode this returns to the same GameEngine object, so the game resumes
                    // where it was; in load mode a new MainMenu is shown.
                    if (this.hasGame) {
                        this.canvas.setScreen(this.game);
                        return;
                    }
                    this.canvas.setScreen(new MainMenu());
                    return;
                }
                return;
            }
            case 1: {
                if (this.canvas.consumePressed(16908288)) {
                    this.saveToSlot();
                    this.statusText = "Сохранено!";
                    this.state = 2;
                    return;
                }
                if (this.canvas.consumePressed(262144)) {
                    this.state = 0;
                    return;
                }
                return;
            }
            case 2: {
                // State 2 stays until a press matches mask 17170432, then browsing resumes with
                // slot titles already updated by saveSlot.
                if (this.canvas.consumePressed(17170432)) {
                    this.state = 0;
                    return;
                }
                return;
            }
            case 3: {
                // State 3 only advances, so one frame passes in which paint's default case blanks
                // the screen before the load in state 4 runs.
                this.state = 4;
                return;
            }
            case 4: {
                // loadSlot ends by setting a new GameEngine as the canvas screen, even after a
                // caught read error.
                GameMidlet.loadSlot(this.cursor);
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void paint(final Graphics g) {
        g.setFont(UiLayout.smallFont);
        g.setColor(1517117);
        g.fillRect(0, 0, 128, 160);
        // With rowTop 5, rowSpacing 50 and slotHeight 45, the three boxes start at y 5, 55 and 105
        // and end at 150, with 5 pixels between them.
        for (int slot = 0; slot < this.slotCount; ++slot) {
            if (this.cursor == slot) {
                drawSelectedSlot(g, UiLayout.rowLeft, UiLayout.rowTop + slot * UiLayout.rowSpacing, slot);
            }
            else {
                drawSlot(g, UiLayout.rowLeft, UiLayout.rowTop + slot * UiLayout.rowSpacing, slot);
            }
        }
        switch (this.state) {
            case 0: {
                TextDraw.drawLeftLabel(g, this.hasGame ? "Сохранить " : "Загрузить");
                TextDraw.drawRightLabel(g, "Назад");
                return;
            }
            case 1: {
                g.setColor(16777215);
                g.fillRect(UiLayout.confirmTextX, 60, UiLayout.confirmWidth, 40);
                TextDraw.drawFrame(g, UiLayout.confirmTextX, 60, UiLayout.confirmWidth, 40);
                g.setColor(0);
                // Anchor 65 is HCENTER plus BASELINE, so the text is centred on x 64 with its
                // baseline at y 80, inside the box that runs from y 60 to 100.
                g.drawString("Перезаписать?", 64, 80, 65);
                TextDraw.drawLeftLabel(g, "Да ");
                TextDraw.drawRightLabel(g, "Нет ");
                return;
            }
            case 2: {
                g.setColor(16777215);
                g.fillRect(UiLayout.confirmTextX, 60, UiLayout.confirmWidth, 40);
                TextDraw.drawFrame(g, UiLayout.confirmTextX, 60, UiLayout.confirmWidth, 40);
                g.setColor(0);
                g.drawString(this.statusText, 64, 80, 65);
                TextDraw.drawRightLabelAlt(g, "Продолжить ");
                return;
            }
            default: {
                // States 3 and 4 show a plain black screen while the load is pending.
                g.setColor(0);
                g.fillRect(0, 0, 128, 160);
                return;
            }
        }
    }

    /**
     * Draws a box in one colour at (x, y), then a second box shifted 3 pixels up and left over it
     * so the selected slot looks raised. All text and frames use the shifted position.
     */
    private static void drawSelectedSlot(final Graphics g, final int x, int y, final int slot) {
        try {
            g.setColor(4887295);
            g.fillRect(x, y, SaveSlotScreen.boxWidth, SaveSlotScreen.boxHeight);
            int rx = x - 3;
            y -= 3;
            g.setColor(12303291);
            g.fillRect(rx, y, SaveSlotScreen.boxWidth, SaveSlotScreen.boxHeight);
            String title;
            if (GameMidlet.slotRoomIds[slot] >= 0 && GameMidlet.slotRoomIds[slot] < 16) {
                title = UiLayout.roomNames[GameMidlet.slotRoomIds[slot]];
                g.setColor(65304);
                // Anchor 20 is TOP plus LEFT: the time sits from half the box height down, and the
                // title 6 pixels below the top.
                g.drawString(GameMidlet.slotTimes[slot], rx + UiLayout.textInset, y + UiLayout.slotHeight / 2, 20);
            }
            else {
                title = "Нет сохранений";
            }
            g.setColor(3571968);
            g.drawString(title, rx + UiLayout.textInset, y + 6, 20);
            g.setColor(0);
            g.drawRect(rx, y, SaveSlotScreen.boxWidth, SaveSlotScreen.boxHeight);
            g.drawRect(rx + UiLayout.textInset - 4, y + 4, SaveSlotScreen.boxWidth - UiLayout.textInset, SaveSlotScreen.boxHeight - 8);
        }
        catch (NullPointerException ex) {
        }
    }

    private static void drawSlot(final Graphics g, final int x, final int y, final int slot) {
        try {
            g.setColor(2373201);
            g.fillRect(x, y, SaveSlotScreen.boxWidth, SaveSlotScreen.boxHeight);
            g.setColor(0);
            String title;
            if (GameMidlet.slotRoomIds[slot] >= 0 && GameMidlet.slotRoomIds[slot] < 16) {
                title = UiLayout.roomNames[GameMidlet.slotRoomIds[slot]];
                g.drawString(GameMidlet.slotTimes[slot], x + UiLayout.textInset, y + UiLayout.slotHeight / 2, 20);
            }
            else {
                title = "Нет сохранений";
            }
            g.drawString(title, x + UiLayout.textInset, y + 6, 20);
            g.drawRect(x, y, SaveSlotScreen.boxWidth, SaveSlotScreen.boxHeight);
            g.drawRect(x + UiLayout.textInset - 4, y + 4, SaveSlotScreen.boxWidth - UiLayout.textInset, SaveSlotScreen.boxHeight - 8);
        }
        catch (NullPointerException ex) {
        }
    }

    /**
     * Copies the live position into the GameMidlet statics before saveSlot serialises them. room
     * is stored 1-based, and the player coordinates are shifted right by 10 bits, dividing by
     * 1024, so 307200 becomes 300.
     */
    private void saveToSlot() {
        GameMidlet.room = this.game.currentRoom.index + 1;
        GameMidlet.playerX = GameEngine.current.playerX >> 10;
        GameMidlet.playerY = GameEngine.current.playerY >> 10;
        GameMidlet.playerFacing = GameEngine.current.playerFacing;
        GameMidlet.saveSlot(this.cursor);
    }

    @Override
    public final void keyPressed(final int keyCode) {
    }

    @Override
    public final void keyReleased(final int keyCode) {
    }

    @Override
    public final void show() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void showNotify() {
    }

    @Override
    public final void hideNotify() {
    }
}
