/*
 * Checks that purchases go through only when the test SMS service accepts them. A declined or
 * refused send unlocks nothing, two accepted sends unlock saving, and a sent message brings the
 * player back to life and refills the battery. Dialogs are answered by the thread that answer
 * starts, and stopAnswering interrupts it after each test. nothingBought resets the static
 * purchase counts and SMS state so that an earlier test's purchases do not carry over.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Purchases: the "Чит" form and ChoiceDialog's SMS, refused by the phone unless a test's SMS service accepts. */
public class PurchaseTest extends PhoneTest {
    Thread answering;

    @Before
    public void nothingBought() {
        // The counts are reached by reflection through field and zeroed in place.
        Arrays.fill((byte[]) field(UnlockManager.class, "purchaseCounts"), (byte) 0);
        Connection.accepting = false;
        Connection.sent.clear();
    }

    @After
    public void stopAnswering() {
        if (answering != null) {
            answering.interrupt();
        }
    }

    @Test
    public void megacheatRefusedOrNotSentUnlocksNothing() {
        GameEngine game = newGame();
        press(RIGHT_SOFT, DOWN, DOWN);
        // Declining shows the text checked below without sending anything. Accepting afterwards
        // reaches the refusing service and shows the error text.
        answering = answer(false);
        press(FIRE);
        answering.interrupt();
        assertTrue(shown.startsWith("Освещение"));
        answering = answer(true);
        press(FIRE);
        assertTrue(shown, shown.startsWith("Ошибка"));
        assertTrue(Connection.sent.isEmpty());
        assertFalse(UnlockManager.isUnlocked((byte) 1));
        press(RIGHT_SOFT);
        assertSame(game, screen());
    }

    @Test
    public void savingUnlockedByTwoSendsThenTheSlotLoadsFromTheMenu() throws Exception {
        newGame();
        GameMidlet.unlockFlags[5] = 1;
        GameMidlet.inventory.addItem((byte) 3);
        hold(LEFT, 12);
        press(FIRE);
        answering = answer(true);
        press(FIRE);
        // The first accepted dialog sends nothing because the service still refuses, so slot 0
        // keeps -1.
        assertEquals("not sent: not saved", -1, GameMidlet.slotRoomIds[0]);
        Connection.accepting = true;
        press(FIRE);
        // Each entry is the URL and the text as joined in Connection.send, and the save takes two
        // sends.
        assertEquals(Arrays.asList("sms://1234 ДОМ 7", "sms://1234 ДОМ 7"), Connection.sent);
        assertTrue(UnlockManager.isUnlocked((byte) 3));
        assertEquals(0, GameMidlet.slotRoomIds[0]);
        assertTrue(GameMidlet.slotTimes[0].contains("\u6708"));

        // A fresh game is first walked to room 16, so loading visibly moves the player back to the
        // saved room 1 at (276, 168): 300 minus twelve steps of two.
        newGame();
        hold(RIGHT, 14);
        hold(UP, 61);
        MainMenu.showIntro = false;
        GameMidlet.canvas.setScreen(new MainMenu());
        press(FIRE, FIRE);
        frames(2);
        PlayTest.assertAt(GameEngine.current, 1, 276, 168, PlayTest.LEFT_DIR);
        assertEquals(1, GameMidlet.unlockFlags[5]);
        assertTrue(GameMidlet.inventory.contains(3));
        // only a closed store can be deleted
        RecordStore.deleteRecordStore("vtc");
    }

    @Test
    public void comingBackToLifeAndTheBatteryUpgradeWhenTheSmsGoes() {
        Connection.accepting = true;
        answering = answer(true);
        ObjectsTest.enter(5, 24, 168, PlayTest.UP_DIR);
        MapObject2.tick = 38;
        hold(UP, 10);
        assertTrue("alive again", screen() instanceof GameEngine);
        assertEquals(1, Connection.sent.size());
        // With the battery nearly empty, one frame later it reads 20000 and a second message has
        // gone.
        GameMidlet.battery = 1;
        frames(1);
        assertEquals(20000, GameMidlet.battery);
        assertEquals(2, Connection.sent.size());
    }

    @Test
    public void smsConfigDecodesTheJadValues() {
        SmsConfig config = new SmsConfig(GameMidlet.instance);
        assertEquals("1234", config.smsDest);
        assertEquals("ДОМ 7", config.smsCode);
        assertEquals("1 SMS", config.term);
        assertEquals("-1", StringDecoder.decode("x31"  + "3"));
    }
}
