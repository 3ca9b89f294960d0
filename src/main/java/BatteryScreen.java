/*
 * Overlays an inventory viewer on the running game, with a small state machine for what happens
 * after an item is picked. State 0 browses the shared inventory; confirming fills a text box and
 * moves to state 1 for ordinary items, 2 for item 9 (text plus a switch diagram) or 3 for item 10
 * (battery status and a swap prompt). States 1 and 2 page the text until the box is empty; state 3
 * waits for the text to finish, then confirms or cancels a swap. The back key in state 0 returns
 * to the parent screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BatteryScreen implements Renderable {
	private final GameEngine game;
	private final Renderable parent;
	private final GameCanvas display;
	private ItemList inventory;
	private Image[] icons = new Image[11];
	private byte state;
	private int boxWidth = 100;
	private int boxHeight = UiLayout.rowHeight;
	private int boxX = 14;
	private int boxY = UiLayout.rowY;
	private TextBox textBox = new TextBox(this.boxWidth - 4, this.boxHeight,
			UiLayout.smallFont);
	private int panelX = UiLayout.dialogX;
	private int panelY = UiLayout.dialogY;
	private int panelWidth = UiLayout.dialogInnerWidth;
	private int panelHeight = UiLayout.dialogHeight;
	/**
	 * Cell offsets of the 22-cell schematic relative to its centre; with offsetY they form rows of
	 * 4, 4, 6, 4 and 4 cells.
	 */
	private static final short[] offsetX = { -25, -13, 1, 13, -37, -13, 1, 25,
			-37, -25, -13, 1, 13, 25, -37, -13, 1, 25, -25, -13, 1, 13 };
	private static final short[] offsetY;

	static {
		// Entries 0 to 3 stay 0, the top row.
		short[] ss = new short[22];
		ss[4] = 12;
		ss[5] = 12;
		ss[6] = 12;
		ss[7] = 12;
		ss[8] = 24;
		ss[9] = 24;
		ss[10] = 24;
		ss[11] = 24;
		ss[12] = 24;
		ss[13] = 24;
		ss[14] = 36;
		ss[15] = 36;
		ss[16] = 36;
		ss[17] = 36;
		ss[18] = 48;
		ss[19] = 48;
		ss[20] = 48;
		ss[21] = 48;
		offsetY = ss;
	}

	public BatteryScreen(final GameEngine game, final Renderable parent) {
		this.game = game;
		this.parent = parent;
		this.display = GameMidlet.canvas;
		this.inventory = GameMidlet.inventory;
		this.inventory.resetCursor();
		this.icons[0] = ImageCache.getImage(11);
		this.icons[1] = ImageCache.getImage(12);
		this.icons[2] = ImageCache.getImage(13);
		this.icons[3] = ImageCache.getImage(14);
		this.icons[4] = ImageCache.getImage(15);
		this.icons[5] = ImageCache.getImage(16);
		this.icons[6] = ImageCache.getImage(17);
		this.icons[7] = ImageCache.getImage(18);
		this.icons[8] = ImageCache.getImage(19);
		this.icons[9] = ImageCache.getImage(21);
		this.icons[10] = ImageCache.getImage(22);
	}

	@Override
	public final void update() {
		UiLayout.menuTicks++;
		switch (this.state) {
		case 0: {
			if (this.display.consumePressed(16908288)) {
				byte next = 1;
				String[] lines;
				if (this.inventory.getSelectedItemNumber() == 10) {
					// Low charge is shown as a percentage of 20000: battery 1500 gives 1500 * 100
					// / 20000 = 7%.
					if (GameMidlet.battery < 2000) {
						lines = new String[2];
						lines[0] = "Батарея почти мертва";
						lines[1] = "Электричество: "
								+ GameMidlet.battery * 100 / 20000 + "%";
					} else {
						lines = new String[]{"Батарея для фонарика"};
					}
					this.textBox.setText(lines);
					next = 3;
				} else if (this.inventory.getSelectedItemNumber() == 9) {
					lines = new String[]{"Странная схема"};
					this.textBox.setText(lines);
					next = 2;
				} else {
					lines = new String[]{this.inventory.getSelectedItem().label};
					this.textBox.setText(lines);
				}
				this.state = next;
				// Reports both cursor keys released and drops queued presses so nothing held or
				// pending carries into the new state.
				this.inventory.onKeyReleased(Canvas.UP);
				this.inventory.onKeyReleased(Canvas.DOWN);
				this.display.clearKeys();
			} else if (this.display.consumePressed(264192)) {
				this.display.setScreen(this.parent);
			}
			break;
		}
		case 1:
		case 2: {
			if (this.display.consumePressed(17170432)
					&& !this.textBox.isEmpty()) {
				this.textBox.update();
			}
			// An empty box ends the text and returns to browsing.
			if (this.textBox.isEmpty()) {
				this.state = 0;
				while (!this.textBox.isEmpty()) {
					this.textBox.update();
				}
			}
			break;
		}
		case 3: {
			// Until the text has finished, presses only page it; the swap choice is taken after
			// that.
			if (!this.textBox.finished) {
				if (this.display.consumePressed(17170432)
						&& !this.textBox.isEmpty()) {
					this.textBox.update();
				}
			} else if (this.display.consumePressed(16908288)) {
				// Confirm exchanges the current and spare battery values, then empties the box.
				final int swap = GameMidlet.spareBattery;
				GameMidlet.spareBattery = GameMidlet.battery;
				GameMidlet.battery = swap;
				this.state = 0;
				while (!this.textBox.isEmpty()) {
					this.textBox.update();
				}
			} else if (this.display.consumePressed(262144)) {
				this.state = 0;
				while (!this.textBox.isEmpty())
					this.textBox.update();
			}
			break;
		}
		}
	}

	@Override
	public final void paint(final Graphics g) {
		this.game.camera.draw(g, 0, 0, 20);
		this.game.drawHud(g);
		g.setFont(UiLayout.smallFont);
		g.setColor(16777215);
		g.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		TextDraw.drawFrame(g, this.panelX, this.panelY, this.panelWidth,
				this.panelHeight);
		this.inventory.paint(g, this.panelX + 4, this.panelY + 4, this.icons);
		switch (this.state) {
		case 0: {
			TextDraw.drawLeftLabel(g, "Просмотр ");
			break;
		}
		case 1:
		case 3: {
			g.setColor(16777215);
			g.fillRect(this.boxX, this.boxY, this.boxWidth,
					this.boxHeight);
			TextDraw.drawFrame(g, this.boxX, this.boxY, this.boxWidth,
					this.boxHeight);
			g.setColor(0);
			this.textBox.paint(g, this.boxX + 4, this.boxY + 4);
			if (this.state == 3) {
				TextDraw.drawLeftLabel(g, "Замена батареи");
			}
			break;
		}
		case 2: {
			g.setColor(16777215);
			// The schematic state uses a box 72 taller, extended 36 up and 36 down, with the
			// diagram on top and the text placed below it at boxY + 40.
			g.fillRect(this.boxX, this.boxY - 36, this.boxWidth,
					this.boxHeight + 72);
			drawSchematic(g, 64, this.boxY - 30);
			TextDraw.drawFrame(g, this.boxX, this.boxY - 36, this.boxWidth,
					this.boxHeight + 72);
			g.setColor(0);
			this.textBox.paint(g, this.boxX + 4, this.boxY + 40);
			break;
		}
		// Any other state draws no labels.
		default:
			return;
		}
		TextDraw.drawRightLabel(g, "Назад");
	}

	private static void drawSchematic(final Graphics g, final int x, final int y) {
		g.setColor(10066329);
		g.fillRect(x - 40, y, 80, 64);
		for (int i = 0; i < 22; ++i) {
			// Bit i of switchPattern colours cell 21 - i black when set and white when clear, so
			// bit 0 controls cell 21 at offset (13, 48).
			if ((GameMidlet.switchPattern & 1 << i) != 0x0) {
				g.setColor(0);
			} else {
				g.setColor(16777215);
			}
			g.fillRect(x + 1 + BatteryScreen.offsetX[21 - i],
					y + 4 + BatteryScreen.offsetY[21 - i], 10, 10);
		}
		g.setColor(0);
		g.drawRect(x - 40, y, 80, 64);
	}

	@Override
	public final void keyPressed(final int key) {
		// Cursor presses reach the inventory only while browsing; releases in keyReleased pass
		// through in every state so a held key is never left down.
		if (this.state == 0) {
			this.inventory.onKeyPressed(this.display.getGameAction(key));
		}
	}

	@Override
	public final void keyReleased(final int key) {
		this.inventory.onKeyReleased(this.display.getGameAction(key));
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
