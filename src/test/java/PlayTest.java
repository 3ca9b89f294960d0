/*
 * Drives a new game with simulated key presses and held keys, then checks the player's room,
 * position and facing, and which screen is shown. Every test starts from newGame in room 1 at
 * (300, 168), facing down. assertAt turns the one-based room into the engine's zero-based index
 * and drops the low ten bits of each coordinate.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Play: walking, the exits between rooms and the screens the game opens. */
public class PlayTest extends PhoneTest {
    /**
     * These are single bits 20 to 23, compared as they stand with playerFacing.
     */
    static final int UP_DIR = 1048576, DOWN_DIR = 2097152, LEFT_DIR = 4194304, RIGHT_DIR = 8388608;

    static void assertAt(GameEngine game, int room, int x, int y, int facing) {
        assertEquals(room - 1, game.currentRoom.index);
        // Coordinates keep ten fractional bits, so a stored 307200 >> 10 gives 300.
        assertEquals(x, game.playerX >> 10);
        assertEquals(y, game.playerY >> 10);
        assertEquals(facing, game.playerFacing);
    }

    @Test
    public void arrowsAndDigitsWalkAndAWallStops() {
        GameEngine game = newGame();
        assertAt(game, 1, 300, 168, DOWN_DIR);
        // Each held step moves two units, so five steps left take x from 300 to 290. The digits 6,
        // 2, 8 and 4 then move right, up, down and left in the same way.
        hold(LEFT, 5);
        assertAt(game, 1, 290, 168, LEFT_DIR);
        hold('6', 5);
        assertAt(game, 1, 300, 168, RIGHT_DIR);
        hold('2', 3);
        assertAt(game, 1, 300, 162, UP_DIR);
        hold('8', 3);
        hold('4', 2);
        assertAt(game, 1, 296, 168, LEFT_DIR);
        // Sixty steps right would reach 296 + 120 = 416, but a wall stops the player at 362.
        hold(RIGHT, 60);
        assertAt(game, 1, 362, 168, RIGHT_DIR);
    }

    @Test
    public void anExitLeadsToItsRoomAndBackAndTheMapShowsBoth() {
        GameEngine game = newGame();
        // Fourteen steps right line the player up with the exit, and the upward walk crosses it
        // into room 16. Four steps down then lead back into room 1 at (328, 56).
        hold(RIGHT, 14);
        hold(UP, 61);
        assertAt(game, 16, 40, 312, UP_DIR);
        assertEquals(16, GameMidlet.room);
        hold(DOWN, 4);
        assertAt(game, 1, 328, 56, DOWN_DIR);
        press(STAR);
        assertTrue(screen() instanceof MapScreen);
        // Once room 16 has been visited, the map draws it grey; room 2 was never entered and stays
        // black.
        assertEquals("room 16 seen", 0xaaaaaa, pixel(90, 80));
        assertEquals("room 2 not seen", 0, pixel(30, 80));
        press(STAR);
        assertSame(game, screen());
    }

    @Test
    public void theInGameMenuOpensItsScreensAndComesBack() {
        UiLayout.musicOn = true;
        GameEngine game = newGame();
        frames(2);
        assertTrue(game.music.playing);
        press(RIGHT_SOFT);
        Renderable menu = screen();
        assertTrue(menu instanceof MainMenu2);
        press(FIRE);
        assertSame(game, screen());
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertSame(game, screen());
        press(RIGHT_SOFT);
        menu = screen();
        // The menu keeps its cursor while a screen it opened is shown, so each DOWN here counts on
        // from the item chosen last.
        press(DOWN, FIRE);
        assertTrue(screen() instanceof BatteryScreen);
        press(RIGHT_SOFT);
        assertSame(menu, screen());
        press(DOWN, DOWN, FIRE);
        assertTrue(screen() instanceof SettingsScreen);
        press(RIGHT, RIGHT_SOFT);
        assertSame(menu, screen());
        assertFalse("the sound is off", game.music.playing);
        press(DOWN, FIRE);
        assertTrue(screen() instanceof HelpScreen);
        press(RIGHT_SOFT);
        assertSame(menu, screen());
        press(DOWN, FIRE);
        assertTrue(screen() instanceof MainMenu);
    }

    @Test
    public void theItemsAndTheMapOpenByPoundAndStarAndComeBack() {
        GameEngine game = newGame();
        press(POUND);
        assertTrue(screen() instanceof BatteryScreen);
        press(POUND);
        assertSame(game, screen());
        press(STAR);
        assertTrue(screen() instanceof MapScreen);
        press(STAR);
        assertSame(game, screen());
    }
}
