import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// The game's SMS payment: while a form shows the term, SmsConfig's code goes as a text message to its number.
public final class ChoiceDialog {
    private final byte result;

    /**
     * Blocks the calling thread until the form is on screen, then sends; getResult reports send's
     * code.
     */
    public ChoiceDialog() {
        SmsConfig config = new SmsConfig(GameMidlet.instance);
        Form form = new Form("SMS");
        form.append(config.term);
        GameMidlet.display.setCurrent(form);
        // the display changes later: UnlockManager, which brings its own form back, must find this one shown
        try {
            // Polls every 50 ms; an interrupt only ends the wait, and the message is still sent.
            while (!form.isShown()) {
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
        }
        this.result = send(config);
    }

    // 0 sent, 1 the message could not go, 2 the phone did not allow it
    private static byte send(SmsConfig config) {
        MessageConnection connection = null;
        try {
            // Connector.open and send may throw SecurityException when the phone refuses; that
            // maps to 2.
            connection = (MessageConnection) Connector.open("sms://" + config.smsDest);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(config.smsCode);
            connection.send(message);
            return 0;
        } catch (IOException e) {
            return 1;
        } catch (SecurityException e) {
            return 2;
        } finally {
            // A failing close is ignored, so it cannot replace the code already returned.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public final byte getResult() {
        return this.result;
    }
}
