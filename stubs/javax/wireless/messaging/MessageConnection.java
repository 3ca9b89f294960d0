// Stand-in for javax.wireless.messaging (JSR 120), which MicroEmulator lacks: only what ChoiceDialog calls.
// The connection Connector.open("sms://number") gives; MicroEmulator has no sms scheme, so opening it fails.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * This lacks JSR 120's receive and its listener.
 */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
