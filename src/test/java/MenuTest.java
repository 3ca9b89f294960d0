/*
 * Drives the main menu through the headless phone: the splash and music prompt, moving and
 * choosing items, the sound setting and its effect on the menu tune, the help screens' scroll
 * arrows, loading with no save, and the new game's story leading into room one. The tests read the
 * painted image by pixel and private fields through reflection.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The main menu's jobs, as GameMidlet shows them. */
public class MenuTest extends PhoneTest {
    /**
     * Without the intro the menu is ready at once; intro below also sets the music prompt and
     * paints one frame.
     */
    static MainMenu menu() {
        MainMenu.showIntro = false;
        MainMenu menu = new MainMenu();
        GameMidlet.canvas.setScreen(menu);
        return menu;
    }

    static MainMenu intro() {
        MainMenu.showIntro = true;
        MainMenu.musicPrompt = true;
        MainMenu menu = new MainMenu();
        GameMidlet.canvas.setScreen(menu);
        frames(1);
        return menu;
    }

    @Test
    public void startShowsSplashMusicPromptTitleAndMenu() {
        UiLayout.musicOn = false;
        MainMenu menu = intro();
        assertNotNull("the second splash picture, /img/71.png", ((Image[]) field(menu, "images"))[0]);
        press(DOWN);
        assertFalse("the prompt waits for a soft key", UiLayout.musicOn);
        // The screen stays black while the prompt waits.
        assertEquals(0, pixel(2, 2));
        press(LEFT_SOFT);
        assertTrue(UiLayout.musicOn);
        // 45 frames are given for the title pictures to appear.
        frames(45);
        assertNotEquals("the title pictures", 0, pixel(2, 2));
        press(FIRE);
        assertTrue(screen() instanceof SaveSlotScreen);
    }

    @Test
    public void musicPromptNoTurnsMusicOff() {
        UiLayout.musicOn = true;
        intro();
        press(RIGHT_SOFT);
        assertFalse(UiLayout.musicOn);
        assertFalse(MainMenu.musicPrompt);
    }

    @Test
    public void menuMovesWithUpAndDownAndTakesFire() {
        menu();
        press(UP, DOWN, DOWN, DOWN, UP, FIRE);
        assertTrue("the third item is Опции", screen() instanceof SettingsScreen);
    }

    @Test
    public void optionsSwitchTheSoundAndTheMenuTuneFollows() {
        UiLayout.musicOn = true;
        MainMenu menu = menu();
        frames(2);
        MidiPlayer music = (MidiPlayer) field(menu, "music");
        assertTrue(music.playing);
        // RIGHT in the settings switches music off; RIGHT_SOFT then returns to the same menu.
        press(DOWN, DOWN, FIRE, RIGHT);
        assertFalse(UiLayout.musicOn);
        press(RIGHT_SOFT);
        assertSame(menu, screen());
        // Two frames let the menu's update stop or start its tune after the setting changes.
        frames(2);
        assertFalse(music.playing);
        press(FIRE, LEFT);
        assertTrue(UiLayout.musicOn);
        press(RIGHT_SOFT);
        frames(2);
        assertTrue(music.playing);
    }

    @Test
    public void helpScrollsWithArrowsOnlyWhereThereIsMore() {
        MainMenu menu = menu();
        press(DOWN, DOWN, DOWN, FIRE);
        assertTrue(screen() instanceof HelpScreen);
        String[] text = (String[]) field(field(screen(), "scrollText"), "text");
        assertTrue("the file's line break after its last line ends the text", text[text.length - 1].endsWith("опасны."));
        // Black at an arrow's place means no arrow, white means one is drawn.
        assertEquals("no arrow up at the top", 0, pixel(64, 6));
        assertEquals(0xffffff, pixel(64, 154));
        // 200 frames of DOWN are taken as enough to scroll to the end.
        hold(DOWN, 200);
        assertEquals(0xffffff, pixel(64, 6));
        assertEquals("no arrow down at the end", 0, pixel(64, 154));
        hold(UP, 3);
        assertEquals(0xffffff, pixel(64, 154));
        press(RIGHT_SOFT);
        assertSame(menu, screen());
        press(DOWN, FIRE);
        assertTrue("Авторы", screen() instanceof HelpScreen);
        press(RIGHT_SOFT);
        assertSame(menu, screen());
    }

    @Test
    public void loadWithNothingSavedOffersNothing() throws Exception {
        menu();
        press(FIRE);
        assertTrue(screen() instanceof SaveSlotScreen);
        // -1 marks an empty slot, one entry for each of the three.
        assertArrayEquals(new byte[]{-1, -1, -1}, GameMidlet.slotRoomIds);
        press(FIRE, DOWN, DOWN, DOWN, FIRE);
        frames(3);
        assertTrue("an empty slot loads nothing", screen() instanceof SaveSlotScreen);
        press(RIGHT_SOFT);
        assertTrue(screen() instanceof MainMenu);
        press(FIRE);
        RecordStore store = RecordStore.openRecordStore("vtc", false);
        // The store vtc holds one header and one record per slot.
        assertEquals("the slots opened again keep the header and three slot records", 4, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void newGamePlaysTheStoryAndStartsInRoomOne() {
        menu();
        press(DOWN, FIRE);
        frames(1);
        assertTrue(screen() instanceof StoryScene);
        int frame = 0;
        // Runs up to 3000 frames, pressing FIRE on every tenth and holding key 0 on the rest,
        // until play starts.
        while (!(screen() instanceof GameEngine) && frame < 3000) {
            hold(frame % 10 == 0 ? FIRE : 0, 1);
            ++frame;
        }
        assertTrue(screen() instanceof GameEngine);
        // Room 1 is loaded as index 0.
        assertEquals(0, GameEngine.current.currentRoom.index);
    }
}
