/*
 * Gates four optional features behind a per-item count of successful confirmations, kept in record
 * 1 of a record store and loaded when the class initialises. tryUnlock shows a prompt again and
 * again until the item's count reaches its requirement or the player declines. Each prompt blocks
 * the calling thread, polling its listener every 500 ms, and adds one to the count when
 * ChoiceDialog returns 0. Items marked free keep their count once reached, while the others spend
 * it on each unlock, and the game canvas is shown again in full-screen mode afterwards.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public final class UnlockManager {

    /**
     * Indexed by item 0–3, and replaced by the stored record when one exists.
     */
    private static byte[] purchaseCounts = new byte[4];
    /**
     * True for items 1 and 3: their count is never spent, so once reached they stay unlocked.
     */
    private static boolean[] freeItems = new boolean[]{false, true, false, true};
    /**
     * Successes each item needs, e.g. item 1 needs 2.
     */
    private static final int[] requiredCounts = new int[]{1, 2, 1, 2};
    private static final String[] priceLabels = new String[]{"2", "4", "2", "4"};

    static {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("mikucim", true);
            // A new store gets the zero counts as its first record, which RMS numbers 1, matching
            // getRecord(1) and setRecord(1).
            if (store.getNumRecords() > 0) {
                purchaseCounts = store.getRecord(1);
            } else {
                store.addRecord(purchaseCounts, 0, purchaseCounts.length);
            }
            store.closeRecordStore();
            store = null;
        } catch (RecordStoreFullException e) {
            // On failure the in-memory counts stay as they are.
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The item must be 0–3: priceLabels is indexed before the switch, so any other value throws.
     */
    private static final String buildMessage(byte item) {
        String priceInfo = new StringBuffer(" Цена (ха-ха) ").append(priceLabels[item]).append(" рубля, нужно нажать ").append(requiredCounts[item]).append(" раз, (уже нажато ").append(purchaseCounts[item]).append(" раз).").toString();
        switch (item) {
            case 0:
                return new StringBuffer("Вы можете воскреснуть в данный момент, ").append("но это будет проявлением нечестной игры. ").append("Подумайте, нужно ли вам это?").append(priceInfo).toString();

            case 1:
                return new StringBuffer("Освещение (пользоваться фонариком нет необходимости, ").append("но это испортит игру полностью!)").append(priceInfo).toString();

            case 2:
                return new StringBuffer("Улучшение батареи фонарика").append(priceInfo).toString();

            case 3:
                return new StringBuffer("Включить функцию сохранения").append(priceInfo).toString();
        }
        return "";
    }

	private static final void save() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("mikucim", true);
            store.setRecord(1, purchaseCounts, 0, purchaseCounts.length);
            store.closeRecordStore();
            store = null;
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static final boolean tryUnlock(byte item) {
        boolean accepted = true;

        // A count already at its requirement skips prompting entirely.
        while (purchaseCounts[item] < requiredCounts[item]) {
            if (!(accepted = showPrompt(item))) {
                break;
            }
        }

        // Example: item 0 at count 0 reaches 1 after one successful prompt, then is spent back to
        // 0 and saved; item 1 reaches 2 and keeps it.
        if (!freeItems[item] && purchaseCounts[item] >= requiredCounts[item]
                && accepted) {
            purchaseCounts[item] -= requiredCounts[item];
            save();
        }

        // Restored whatever the outcome, since the prompts replaced the current displayable.
        GameMidlet.display.setCurrent(GameMidlet.canvas);
        ((Canvas)GameMidlet.canvas).setFullScreenMode(true);
        System.out.println(accepted);
        return accepted;
    }

    private static final boolean showPrompt(byte item) {
        try {
            Form dialog = new Form("Чит");
            dialog.append(new StringBuffer(String.valueOf(buildMessage(item))).append("\n Правый софт – отказаться").toString());

            YesNoListener listener = new YesNoListener();
            dialog.addCommand(listener.yesCommand);
            dialog.addCommand(listener.noCommand);
            dialog.setCommandListener(listener);
            GameMidlet.display.setCurrent(dialog);

            while (listener.active) {
                Thread.sleep(500L);
            }

            // A listener choice of 3 ends the prompt with false and leaves the count unchanged.
            if (listener.active || listener.choice == 3) {
                return false;
            }

            dialog.removeCommand(listener.noCommand);
            dialog.removeCommand(listener.yesCommand);
            dialog.setCommandListener(null);
            dialog.deleteAll();

            ChoiceDialog inputForm = new ChoiceDialog();
            // Only result 0 counts as a success.
            byte result = inputForm.getResult();

            switch (result) {
                case 0:
                    // Saved at once, so the success persists even if the unlock is never
                    // completed.
                    purchaseCounts[item]++;
                    save();
                    dialog.append("Успешно!");
                    break;
                case 1:
                    dialog.append("Ошибка. \n Читерство не удалось!");
                    break;
                case 2:
                    dialog.append("Ошибка. \n Читерство не удалось!");
                    break;
                default:
                    dialog.append("Ошибка. \n Читерство не удалось!");
                    break;
            }

            YesNoListener okListener = new YesNoListener();
            dialog.addCommand(new Command("Ок", Command.ITEM, 1));
            dialog.setCommandListener(okListener);
            // Shows the form again if another displayable became current meanwhile.
            if (GameMidlet.display.getCurrent() != dialog) {
                GameMidlet.display.setCurrent(dialog);
            }
            while (okListener.active) {
                Thread.sleep(500L);
            }

            return (result == 0);
        } catch (InterruptedException e) {
            // An interrupted wait counts as a refusal.
            return false;
        }
    }

    public static final boolean isUnlocked(byte item) {
        // For spent items this turns false again after each use; for free items it stays true.
        if (purchaseCounts[item] < requiredCounts[item]) {
            return false;
        }
        return true;
    }
}
