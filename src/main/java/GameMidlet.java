/*
 * Holds the game's shared state in static fields and moves it to and from a record store named
 * "vtc". The constructor publishes the instance, display and canvas, and startApp shows a MainMenu
 * and runs the canvas on its own thread. Record 1 is a header: a format byte, then each slot's
 * room index and time text. Records 2 to 4 hold one save slot each, and loadProgress must run
 * before saveSlot so those records exist. newGame and loadSlot fill the statics and then hand
 * control to a new GameEngine, and saveSlot writes the statics back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameMidlet extends MIDlet {
    /**
     * Static handles set once by the constructor, so other classes reach the running instance,
     * display and canvas without passing them around.
     */
    public static GameMidlet instance;
    public static Display display;
    public static GameCanvas canvas;

    /**
     * Masking with 4194303, which is 2^22 - 1, keeps the low 22 bits, so the value is never
     * negative and is at most 4194303.
     */
    public static final int switchPattern = RandomUtil.nextRandom() & 4194303;
    public static int tickCount = 0;

    /**
     * These array lengths fix the slot record layout: saveSlot writes, and loadSlot reads, exactly
     * 123 flag bytes then 16 booleans, so changing either length shifts every later field and
     * misreads slots saved with the old length.
     */
    public static byte[] unlockFlags = new byte[123];
    public static boolean[] roomsSeen = new boolean[16];
    public static ItemList inventory = new ItemList(20, 8);

    public static int timer;
    public static int spareBattery;
    public static int battery;
    public static int room = 1;
    public static int playerX = 300;
    public static int playerY = 168;
    public static int playerFacing = 2097152;

    /**
     * A room index from 0 to 15 marks a slot as used and -1 marks it empty; the save screen tests
     * that range before showing or loading a slot.
     */
    public static byte[] slotRoomIds = new byte[]{-1, -1, -1};
    public static String[] slotTimes = new String[]{"", "", ""};

    public GameMidlet() {
        GameMidlet.instance = this;
        GameMidlet.display = Display.getDisplay(this);
        GameMidlet.canvas = new GameCanvas();
    }

    public void startApp() throws MIDletStateChangeException {
        GameMidlet.canvas.setScreen(new MainMenu());
        GameMidlet.display.setCurrent(GameMidlet.canvas);
        // The canvas is passed to a Thread, so it runs as a Runnable on its own thread; its screen
        // is set before the thread starts.
        new Thread(GameMidlet.canvas).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(final boolean unconditional) throws MIDletStateChangeException {
    }

    public final void quit() {
        this.notifyDestroyed();
    }

    /**
     * Reads only the header record into slotRoomIds and slotTimes. An empty store, or a header
     * whose format byte is below 13, resets all three slots to empty with a default time text.
     * Records that already exist are not rewritten here, so an old header stays in the store until
     * the next saveSlot.
     */
    public static void loadProgress() {
        try {
            boolean needInit = false;
            final RecordStore rs = RecordStore.openRecordStore("vtc", true);
            if (rs.getNumRecords() > 0) {
                final ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
                final DataInputStream is = new DataInputStream(bais);
                // readByte is signed, so any format byte from 13 to 127 is accepted and read with
                // the same layout.
                if (is.readByte() >= 13) {
                    for (int i = 0; i < 3; ++i) {
                        GameMidlet.slotRoomIds[i] = is.readByte();
                        GameMidlet.slotTimes[i] = is.readUTF();
                    }
                } else {
                    needInit = true;
                }
                is.close();
                bais.close();
            } else {
                needInit = true;
            }
            if (needInit) {
                for (int i = 0; i < 3; ++i) {
                    GameMidlet.slotRoomIds[i] = -1;
                    GameMidlet.slotTimes[i] = "2008 08 31";
                }
                // the header and the three slots' records, made once; saveSlot overwrites them
                if (rs.getNumRecords() == 0) {
                    final byte[] record = new byte[1];
                    // In a new store these get record IDs 1 to 4 in order, which getRecord(1) and
                    // the slotId + 2 lookups depend on.
                    rs.addRecord(record, 0, 1);
                    rs.addRecord(record, 0, 1);
                    rs.addRecord(record, 0, 1);
                    rs.addRecord(record, 0, 1);
                }
            }
            rs.closeRecordStore();
        } catch (RecordStoreException | IOException ex) {
            // Errors are only printed; the slot arrays keep whatever values were set before the
            // exception.
            ex.printStackTrace();
        }
    }

    /**
     * Reads fields back in exactly the order saveSlot writes them, so the two methods must change
     * together; slot 0 is record 2 and slot 2 is record 4. On an empty store nothing is read and
     * the current statics are kept. In every case, including a caught error, control passes to a
     * new GameEngine holding whatever values the statics then have.
     */
    public static void loadSlot(final int slotId) {
        try {
            final RecordStore rs = RecordStore.openRecordStore("vtc", true);
            if (rs.getNumRecords() > 0) {
                final ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(slotId + 2));
                final DataInputStream is = new DataInputStream(bais);
                for (int i = 0; i < GameMidlet.unlockFlags.length; ++i) {
                    GameMidlet.unlockFlags[i] = is.readByte();
                }
                for (int i = 0; i < GameMidlet.roomsSeen.length; ++i) {
                    GameMidlet.roomsSeen[i] = is.readBoolean();
                }
                // Cleared before refilling so items from the running game do not stay mixed into
                // the loaded list.
                GameMidlet.inventory.clear();
                // The count prefix is saveSlot's inventory.count, followed by one byte per item.
                for (int n = is.readInt(), i = 0; i < n; ++i) {
                    GameMidlet.inventory.addItem(is.readByte());
                }
                GameMidlet.timer = is.readInt();
                GameMidlet.spareBattery = is.readInt();
                GameMidlet.battery = is.readInt();
                GameMidlet.room = is.readInt();
                GameMidlet.playerX = is.readInt();
                GameMidlet.playerY = is.readInt();
                GameMidlet.playerFacing = is.readInt();
                is.close();
                bais.close();
            }
            rs.closeRecordStore();
        } catch (RecordStoreException | IOException ex) {
            ex.printStackTrace();
        }
        GameMidlet.canvas.setScreen(new GameEngine());
    }

    /**
     * Resets all saved state to its starting values, gives the inventory the single item 10 and
     * turns off UiLayout.autoPlay before starting a GameEngine. The room and player values match
     * the field initialisers, so a new game and a first launch begin in the same place.
     */
    public static void newGame() {
        for (int i = 0; i < GameMidlet.unlockFlags.length; ++i) {
            GameMidlet.unlockFlags[i] = 0;
        }
        for (int i = 0; i < GameMidlet.roomsSeen.length; ++i) {
            GameMidlet.roomsSeen[i] = false;
        }
        GameMidlet.inventory.clear();
        GameMidlet.inventory.addItem((byte) 10);
        GameMidlet.timer = 40000;
        GameMidlet.battery = 20000;
        GameMidlet.spareBattery = 20000;
        UiLayout.autoPlay = false;
        GameMidlet.room = 1;
        GameMidlet.playerX = 300;
        GameMidlet.playerY = 168;
        GameMidlet.playerFacing = 2097152;
        GameMidlet.canvas.setScreen(new GameEngine());
    }

    /**
     * Builds the slot record in memory, overwrites record slotId + 2, then rewrites the header for
     * all three slots. setRecord needs the record to exist already, which loadProgress ensures on
     * an empty store. If it is missing, the exception is caught and printed and nothing further is
     * saved.
     */
    public static void saveSlot(final int slotId) {
        try {
            final RecordStore rs = RecordStore.openRecordStore("vtc", true);
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final DataOutputStream os = new DataOutputStream(baos);
            for (int i = 0; i < GameMidlet.unlockFlags.length; ++i) {
                os.writeByte(GameMidlet.unlockFlags[i]);
            }
            for (int i = 0; i < GameMidlet.roomsSeen.length; ++i) {
                os.writeBoolean(GameMidlet.roomsSeen[i]);
            }
            os.writeInt(GameMidlet.inventory.count);
            for (int i = 0; i < GameMidlet.inventory.count; ++i) {
                os.writeByte(GameMidlet.inventory.getItem(i));
            }
            os.writeInt(GameMidlet.timer);
            os.writeInt(GameMidlet.spareBattery);
            os.writeInt(GameMidlet.battery);
            os.writeInt(GameMidlet.room);
            os.writeInt(GameMidlet.playerX);
            os.writeInt(GameMidlet.playerY);
            os.writeInt(GameMidlet.playerFacing);
            rs.setRecord(slotId + 2, baos.toByteArray(), 0, baos.size());
            os.close();
            baos.close();
            // room is 1-based while the header keeps a 0-based index into UiLayout.roomNames, so
            // room 1 is stored as 0.
            GameMidlet.slotRoomIds[slotId] = (byte) (GameMidlet.room - 1);
            // Fields are appended without zero padding: a save at 9:05:07 shows its time as 9:5:7.
            final Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based
            GameMidlet.slotTimes[slotId] = new StringBuffer(String.valueOf(calendar.get(Calendar.MONTH) + 1)).append("\u6708").append(calendar.get(Calendar.DAY_OF_MONTH)).append("\u65e5 ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).append(":").append(calendar.get(Calendar.SECOND)).toString();
            final ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            final DataOutputStream os2 = new DataOutputStream(baos2);
            // Format byte 13, the value loadProgress requires before it reads the slot data.
            os2.writeByte(13);
            for (int i = 0; i < 3; ++i) {
                os2.writeByte(GameMidlet.slotRoomIds[i]);
                os2.writeUTF(GameMidlet.slotTimes[i]);
            }
            // The header is written after the slot record, so a failure while writing the slot
            // leaves both the stored header and slotRoomIds unchanged.
            rs.setRecord(1, baos2.toByteArray(), 0, baos2.size());
            rs.closeRecordStore();
        } catch (RecordStoreException | IOException ex) {
            ex.printStackTrace();
        }
    }
}
