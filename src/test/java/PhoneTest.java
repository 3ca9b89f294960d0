import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.microemu.app.Headless;

/** Starts GameMidlet in MicroEmulator's headless phone and steps its frames as GameCanvas.run does. */
public abstract class PhoneTest {
    /**
     * Key codes as keyPressed gets them: negatives for the soft keys, fire and arrows; STAR and
     * POUND are '*' and '#'.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final int STAR = 42, POUND = 35;
    static final Image image;

    static {
        // the JAD gives SmsConfig its values (PurchaseTest)
        String jad = PhoneTest.class.getResource("/game.jad").getPath();
        // With the system class loader GameMidlet's statics are the ones the tests read.
        Headless.main(new String[]{"--propertiesjad", jad, "--appclassloader", "system", "GameMidlet"});
        // the tests step the frames themselves: the canvas thread ends after its frame
        pause(200);
        // Clears running until no thread is inside GameCanvas.run; from then on only frames()
        // advances the game.
        while (Thread.getAllStackTraces().values().stream().anyMatch(PhoneTest::runsCanvas)) {
            GameMidlet.canvas.running = false;
            pause(50);
        }
        // 128 by 160, the area drawHud clips to.
        image = Image.createImage(128, 160);
    }

    private static boolean runsCanvas(StackTraceElement[] stack) {
        for (StackTraceElement e : stack) {
            if (e.getClassName().equals("GameCanvas") && e.getMethodName().equals("run")) {
                return true;
            }
        }
        return false;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Renderable screen() {
        return (Renderable) field(GameMidlet.canvas, "screen");
    }

    static void frames(int n) {
        for (int i = 0; i < n; ++i) {
            // Update, then paint, in that order, as one frame.
            screen().update();
            // after a purchase form MicroEmulator shows the canvas again and paints it on its own thread, as
            // GameCanvas.run's serviceRepaints would: let that paint end before this one (they share the map's lists)
            for (int wait = 0; wait < 100 && GameMidlet.display.getCurrent() != GameMidlet.canvas; ++wait) {
                pause(20);
            }
            // Lets pending repaints finish before painting into the test's image.
            GameMidlet.canvas.serviceRepaints();
            GameMidlet.canvas.paint(image.getGraphics());
            notifyPlayer();
        }
    }

    /** Without a sound device MicroEmulator's player starts and stops without telling its listener, as a phone's does. */
    private static void notifyPlayer() {
        MidiPlayer music = (MidiPlayer) field(MidiPlayer.class, "current");
        Player player = music == null ? null : (Player) field(music, "player");
        if (player != null && (player.getState() == Player.STARTED) != music.playing) {
            // Announces the change the player made silently, so playing follows the player's real
            // state.
            music.playerUpdate(player, music.playing ? PlayerListener.STOPPED : PlayerListener.STARTED, null);
        }
    }

    static void hold(int key, int n) {
        // The key stays down for all n frames, so the game sees it held each frame.
        GameMidlet.canvas.keyPressed(key);
        frames(n);
        GameMidlet.canvas.keyReleased(key);
    }

    static void press(int... keys) {
        for (int key : keys) {
            hold(key, 1);
        }
    }

    /** A new game as the end of the opening story starts it. */
    static GameEngine newGame() {
        // Relies on newGame building a GameEngine, whose constructor sets current.
        GameMidlet.newGame();
        return GameEngine.current;
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops alpha, leaving 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    static Object field(Object owner, String name) {
        try {
            // A Class owner means a static field, read with a null instance.
            Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the last form answered. */
    static volatile String shown;

    /** Answers each purchase form (UnlockManager's YesNoListener) the phone shows: yes, or no to the first. */
    static Thread answer(final boolean yes) {
        // Polls every 50 ms and answers only active listeners.
        Thread t = new Thread(() -> {
            try {
                Method m = Displayable.class.getDeclaredMethod("getCommandListener");
                m.setAccessible(true);
                while (true) {
                    Displayable d = GameMidlet.display.getCurrent();
                    CommandListener l = d == null ? null : (CommandListener) m.invoke(d);
                    if (l instanceof YesNoListener && ((YesNoListener) l).active) {
                        YesNoListener y = (YesNoListener) l;
                        Form form = (Form) d;
                        // Gathers the form's text before answering it.
                        shown = "";
                        for (int i = 0; i < form.size(); ++i) {
                            shown += ((StringItem) form.get(i)).getText();
                        }
                        y.commandAction(yes ? y.yesCommand : y.noCommand, d);
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the thread at its next sleep.
                return;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        // A daemon thread never keeps the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        return t;
    }
}
