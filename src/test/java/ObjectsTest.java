/*
 * Plays room objects through GameEngine with keys: taking an item, a locked door and its key, the
 * save point, the floor switches and their pattern, an active and a resting trap, the flashlight
 * battery and its refill, and the triggers leading to the ending. Positions are read as playerX >>
 * 10, and each held frame moves two pixels. answer answers purchase forms no, so the refused cases
 * can be seen.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The objects in the rooms, as GameEngine handles them. */
public class ObjectsTest extends PhoneTest {
    /** Play in a room as a loaded game starts it. */
    static GameEngine enter(int room, int x, int y, int facing) {
        // Sets the fields the GameEngine constructor reads, with the position in pixels.
        GameMidlet.newGame();
        GameMidlet.room = room;
        GameMidlet.playerX = x;
        GameMidlet.playerY = y;
        GameMidlet.playerFacing = facing;
        GameMidlet.canvas.setScreen(new GameEngine());
        return GameEngine.current;
    }

    static String[] message(GameEngine game) {
        return (String[]) field(field(game, "messageBox"), "text");
    }

    static void closeMessage(GameEngine game) {
        for (int i = 0; i < 10 && message(game) != null; ++i) {
            press(FIRE);
        }
        assertNull(message(game));
    }

    static void moveTo(GameEngine game, int x, int y) {
        int dx = x - (game.playerX >> 10), dy = y - (game.playerY >> 10);
        if (dx != 0) {
            // Two pixels a frame, so |dx| / 2 frames; an odd distance stops one pixel short.
            hold(dx > 0 ? RIGHT : LEFT, Math.abs(dx) / 2);
        }
        if (dy != 0) {
            hold(dy > 0 ? DOWN : UP, Math.abs(dy) / 2);
        }
    }

    /** The action bar's frame, which drawHud draws over its label: its middle line does not depend on the fonts. */
    static boolean actionShown() {
        // The frame's colour is compared, not the label's pixels.
        return pixel(UiLayout.barX + 1, UiLayout.barY + UiLayout.barHeight / 2) == 0x81540e;
    }

    @Test
    public void anItemIsTakenByFireAndItsDescriptionHoldsPlay() {
        GameEngine game = newGame();
        hold(RIGHT, 8);
        assertFalse(actionShown());
        hold(DOWN, 18);
        assertTrue("5 - взять", actionShown());
        press(FIRE);
        assertTrue(GameMidlet.inventory.contains(1));
        assertEquals(1, GameMidlet.unlockFlags[9]);
        assertEquals(ItemTable.items[1].value, message(game)[0]);
        hold(UP, 5);
        // With the description up, 5 frames of UP leave y at 204; once closed, the same 5 frames
        // move it 10 pixels to 194.
        assertEquals("play waits", 204, game.playerY >> 10);
        closeMessage(game);
        assertFalse(actionShown());
        hold(UP, 5);
        assertEquals(194, game.playerY >> 10);
    }

    @Test
    public void aDoorStaysShutWithoutItsKeyAndOpensWithIt() {
        GameEngine game = newGame();
        hold(LEFT, 50);
        // The shut door holds x at 214; after the key, 5 frames of LEFT reach 204.
        assertEquals("the door stops the player", 214, game.playerX >> 10);
        assertTrue("5 - осмотреть", actionShown());
        press(FIRE);
        assertEquals("Дверь закрыта.", message(game)[0]);
        closeMessage(game);
        hold(LEFT, 5);
        assertEquals(214, game.playerX >> 10);
        assertEquals(0, GameMidlet.unlockFlags[0]);
        // Item 5 is added directly; the door is still the target, so FIRE opens it.
        GameMidlet.inventory.addItem((byte) 5);
        press(FIRE);
        assertEquals(1, GameMidlet.unlockFlags[0]);
        closeMessage(game);
        hold(LEFT, 5);
        assertEquals(204, game.playerX >> 10);
    }

    @Test
    public void aSavePointOpensTheSlots() {
        GameEngine game = newGame();
        hold(LEFT, 12);
        assertTrue("5 - сохранение", actionShown());
        press(FIRE);
        assertTrue(screen() instanceof SaveSlotScreen);
        press(RIGHT_SOFT);
        assertSame(game, screen());
    }

    @Test
    public void theSwitchesOpenTheGrateOnlyInTheSchematicsPattern() {
        GameEngine game = enter(15, 56, 88, PlayTest.DOWN_DIR);
        int[][] layout = {{1, 2, 3, 4}, {0, 2, 3, 5}, {0, 1, 2, 3, 4, 5}, {0, 2, 3, 5}, {1, 2, 3, 4}};
        // Level numbers the switches from the bottom row up, each row from right to left
        List<int[]> on = new ArrayList<>(), off = new ArrayList<>();
        // n counts the switches in Level's order, and bit n of switchPattern says whether switch n
        // must be on.
        for (int r = 4, n = 0; r >= 0; --r) {
            for (int i = layout[r].length - 1; i >= 0; --i, ++n) {
                ((GameMidlet.switchPattern & 1 << n) != 0 ? on : off).add(new int[]{r, layout[r][i]});
            }
        }
        int[] wrong = off.get(0);
        step(game, wrong);
        for (int[] s : on) {
            step(game, s);
        }
        // The pattern plus one extra switch does not match, so flag 21 stays 0.
        assertEquals("one switch too many", 0, GameMidlet.unlockFlags[21]);
        // Stepping on it again turns it off by XOR, making an exact match.
        step(game, wrong);
        assertEquals(1, GameMidlet.unlockFlags[21]);
        assertNull(game.currentRoom.anchor.map);
    }

    /** Onto switch {row, column} from the lane above it, and back. */
    static void step(GameEngine game, int[] s) {
        // Back to the lane at x 56, down to row y 88 + 32 * row, across to x 72 + 32 * column,
        // then 8 frames (16 pixels) down onto the switch and up; e.g. row 2, column 3 is x 168, y
        // 152.
        moveTo(game, 56, game.playerY >> 10);
        moveTo(game, 56, 88 + 32 * s[0]);
        moveTo(game, 72 + 32 * s[1], 88 + 32 * s[0]);
        hold(DOWN, 8);
        hold(UP, 8);
    }

    @Test
    public void aTrapKillsOnlyWhileActive() {
        enter(5, 24, 104, PlayTest.DOWN_DIR);
        // At tick 0 the trap is resting, and at tick 38 it is active.
        MapObject2.tick = 0;
        hold(DOWN, 32);
        assertTrue("a resting trap is harmless", screen() instanceof GameEngine);
        MapObject2.tick = 38;
        // Refuses the form that tryUnlock shows on death, and is stopped after.
        Thread refuse = answer(false);
        hold(UP, 12);
        refuse.interrupt();
        assertTrue("coming back to life refused: game over", screen() instanceof MainMenu);
    }

    @Test
    public void theFlashlightGoesDarkWhenFlatAndTheSpareBatteryLightsIt() {
        GameEngine game = newGame();
        // 1000 of 20000 is 5%, the figure the battery screen shows.
        GameMidlet.battery = 1000;
        press(POUND, FIRE);
        TextBox box = (TextBox) field(screen(), "textBox");
        assertEquals("Электричество: 5%", ((String[]) field(box, "text"))[1]);
        finish(box);
        press(RIGHT_SOFT, POUND);
        assertSame(game, screen());
        int floor = pixel(70, 110);
        assertNotEquals(0, floor);
        // The next frame drains this last unit, and the refused refill leaves 0 and a black floor.
        GameMidlet.battery = 1;
        Thread refuse = answer(false);
        frames(1);
        refuse.interrupt();
        assertEquals("the battery upgrade refused", 0, GameMidlet.battery);
        assertEquals(0, pixel(70, 110));
        press(POUND, FIRE);
        finish((TextBox) field(screen(), "textBox"));
        press(FIRE, POUND);
        frames(1);
        // The spare fills to 20000 and one frame drains one.
        assertEquals("the spare's charge, one frame used", 19999, GameMidlet.battery);
        assertEquals(floor, pixel(70, 110));
    }

    static void finish(TextBox box) {
        while (!box.finished) {
            press(FIRE);
        }
    }

    @Test
    public void roomNinesTriggerOpensRoomTwelveWhoseTriggerStartsTheEnding() {
        GameEngine game = enter(9, 472, 136, PlayTest.LEFT_DIR);
        hold(LEFT, 230);
        assertEquals(1, GameMidlet.unlockFlags[26]);
        hold(DOWN, 56);
        hold(LEFT, 4);
        PlayTest.assertAt(game, 10, 200, 416, PlayTest.UP_DIR);
        hold(UP, 108);
        hold(RIGHT, 60);
        PlayTest.assertAt(game, 12, 8, 248, PlayTest.RIGHT_DIR);
        moveTo(game, 256, 40);
        moveTo(game, 120, 40);
        assertEquals("through the door", 120, game.playerX >> 10);
        hold(DOWN, 60);
        assertEquals(1, GameMidlet.unlockFlags[23]);
        assertTrue(screen() instanceof StoryScreen);
        MainMenu.showIntro = false;
        // Up to 1000 frames, FIRE on every tenth, for the story to end.
        for (int i = 0; i < 1000 && screen() instanceof StoryScreen; ++i) {
            hold(i % 10 == 0 ? FIRE : 0, 1);
        }
        assertTrue(screen() instanceof MainMenu);
        assertTrue(MainMenu.showIntro);
    }
}
