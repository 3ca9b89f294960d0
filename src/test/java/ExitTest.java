/*
 * Turns the intro off, presses DOWN seven times on the main menu and checks that FIRE there makes
 * MicroEmulator's current MIDlet stop being GameMidlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends PhoneTest {
    @Test
    public void exitEndsTheMidlet() {
        MainMenu.showIntro = false;
        GameMidlet.canvas.setScreen(new MainMenu());
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        press(FIRE);
        assertNotSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
