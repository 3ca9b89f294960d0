/*
 * Callbacks a screen implements: per-frame update and paint, key press and release, and show and
 * hide notifications.
 */
import javax.microedition.lcdui.Graphics;

public interface Renderable {

    void update();

    void paint(final Graphics g);

    void keyPressed(int key);

    void show();

    void keyReleased(int key);

    void hide();

    void showNotify();

    void hideNotify();
}
