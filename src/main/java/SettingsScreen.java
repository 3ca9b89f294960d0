/*
 * Screen with one sound toggle: soundIndex 0 means on and 1 means off, kept in step with
 * UiLayout.musicOn, which update writes as soon as a choice is made. paint boxes the chosen label,
 * and the back input returns to the parent screen.
 */
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen
implements Renderable {
    private final GameCanvas input;
    private Renderable parent;
    private byte soundIndex;
    private static final int[] buttonX;
    private static final int[] buttonY;
    private static final String[] onOffLabels;

    static {
        // Two label columns at 42 and 85 minus half a kanji width, on one row at y 100.
        buttonX = new int[]{42 - (FontMetrics.kanjiWidth >> 1), 85 - (FontMetrics.kanjiWidth >> 1)};
	buttonY = new int[]{100, 100};
	onOffLabels = new String[]{"\u0412\u043a\u043b.", "\u0412\u044b\u043a\u043b."};
    }

    public SettingsScreen(Renderable parent) {
	this.soundIndex = 0;
	this.input = GameMidlet.canvas;
	this.parent = parent;
	this.soundIndex = (byte)(UiLayout.musicOn ? 0 : 1);
    }

    public final void update() {
	// The held bit MapScreen pans left with selects on, the left column; the one it pans right
	// with selects off.
	if (this.input.consumeHeld(4194304)) {
	    this.soundIndex = 0;
	    UiLayout.musicOn = true;
	} else if (this.input.consumeHeld(8388608)) {
	    this.soundIndex = 1;
	    UiLayout.musicOn = false;
	} else if (this.input.consumePressed(262144)) {
	    this.input.setScreen(this.parent);
	}
    }

    public final void paint(Graphics g) {
	g.setColor(0);
	g.fillRect(0, 0, 128, 160);
	g.setFont(UiLayout.largeFont);
	TextDraw.drawShadowText(g, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", 64, 40, 17);
	g.setFont(UiLayout.smallFont);
	g.setColor(16777215);
	// The box starts 5 pixels left of and 2 above the chosen label and is 24 pixels square.
	g.drawRect(buttonX[this.soundIndex] - 5, buttonY[this.soundIndex] - 2, 24, 24);
	g.drawString("\u0417\u0432\u0443\u043a", buttonX[0] - 10, buttonY[0] - 20, 20);
	for (int i = 0; i < 2; ++i) {
	    g.drawString(onOffLabels[i], buttonX[i], buttonY[i], 20);
	}
	g.drawString(onOffLabels[this.soundIndex], buttonX[this.soundIndex], buttonY[this.soundIndex], 20);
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
