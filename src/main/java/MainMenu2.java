/*
 * Overlays an in-game pause menu on the running game. Each update moves a clamped selection or
 * acts on it, handling at most one key per call; choices switch the canvas to another screen, some
 * passing this menu as the parent to return to.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenu2 implements Renderable {
	private final GameEngine game;
	private final GameCanvas display;
	private int selection;

	public MainMenu2(final GameEngine game) {
		this.selection = 0;
		this.game = game;
		this.display = GameMidlet.canvas;
	}

	@Override
	public final void update() {
		UiLayout.menuTicks++;
		if (this.display.consumePressed(2097152)) {
			// Selection stays within 0 to UiLayout.lastGameMenuItem.
			if (this.selection < UiLayout.lastGameMenuItem) {
				++this.selection;
			}
		} else if (this.display.consumePressed(1048576)) {
			if (this.selection > 0) {
				--this.selection;
			}
		} else if (this.display.consumePressed(16908288)) {
			switch (this.selection) {
			case 0:
				this.display.setScreen(this.game);
				break;

			case 1:
				this.display
						.setScreen(new BatteryScreen(this.game, this));
				break;

			case 2:
				// Item 2 only tries an unlock and stays on this menu.
				if (!UnlockManager.isUnlocked((byte) 1)) {
					UnlockManager.tryUnlock((byte) 1);
				}
				break;

			case 3:
				// Music is stopped before leaving for settings or the main menu.
				if (this.game.music.playing) {
					this.game.music.stop();
				}
				this.display
						.setScreen(new SettingsScreen(this));
				break;

			case 4:
				this.display.setScreen(new HelpScreen((byte) 0,
						this));
				break;

			case 5:
				if (this.game.music.playing) {
					this.game.music.stop();
				}
				this.display.setScreen(new MainMenu());
				break;
			}
		} else {
			// The back key resumes the game.
			if (this.display.consumePressed(262144)) {
				this.display.setScreen(this.game);
			}
		}
	}

	@Override
	public final void paint(final Graphics g) {
		this.game.camera.draw(g, 0, 0, 20);
		this.game.drawHud(g);
		g.setColor(16777215);
		g.fillRect(UiLayout.gameMenuX, UiLayout.gameMenuY,
				UiLayout.gameMenuWidth, UiLayout.gameMenuHeight);
		g.setFont(UiLayout.smallFont);
		g.setColor(0);
		for (int n = 0; n < MenuStrings.gameMenuItems.length; ++n) {
			g.drawString(MenuStrings.gameMenuItems[n], 64,
					UiLayout.gameMenuY + 4 + UiLayout.gameMenuRow * n, 17);
		}
		// Item 2 is redrawn over its black text: grey once unlocked, red while locked.
		if (UnlockManager.isUnlocked((byte) 1)) {
			g.setColor(11184810);
		} else {
			g.setColor(16711680);
		}
		g.drawString(MenuStrings.gameMenuItems[2], 64,
				UiLayout.gameMenuY + 4 + UiLayout.gameMenuRow * 2, 17);
		g.setColor(0);
		// The highlight box sits on the selected row and is one font line tall.
		g.drawRect(UiLayout.gameMenuX + 4, UiLayout.gameMenuY + 4
				+ UiLayout.gameMenuRow * this.selection,
				UiLayout.gameMenuWidth - 8, FontMetrics.lineHeight);
		TextDraw.drawLeftLabel(g, "ОК");
		TextDraw.drawRightLabel(g, "Назад");
		TextDraw.drawFrame(g, UiLayout.gameMenuX, UiLayout.gameMenuY,
				UiLayout.gameMenuWidth, UiLayout.gameMenuHeight);
	}

	@Override
	public final void keyPressed(final int keyCode) {
	}

	@Override
	public final void keyReleased(final int keyCode) {
	}

	@Override
	public final void show() {
		// Showing the menu restarts music when it is enabled and not already playing.
		if (UiLayout.musicOn && !this.game.music.playing) {
			this.game.music.play(true);
		}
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
