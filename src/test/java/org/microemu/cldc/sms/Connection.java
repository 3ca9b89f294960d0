/*
 * Records text messages instead of sending them. openConnection refuses with
 * ConnectionNotFoundException while accepting is false; otherwise it returns a new Connection
 * holding the URL it was opened with. That connection hands itself out as the message, so
 * setPayloadText and send work on one object. Each send appends the URL, a space and the text to
 * the shared static list, which tests must clear themselves.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/** Test-only SMS service, which MicroEmulator opens for sms:// URLs: it refuses, as the phone does, until a test accepts. */
public class Connection implements ConnectionImplementation, MessageConnection, TextMessage {
    public static boolean accepting;
    public static final List<String> sent = new ArrayList<>();
    private String address;
    private String text;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        if (!accepting) {
            throw new ConnectionNotFoundException(name);
        }
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return this;
    }

    public void setPayloadText(String data) {
        text = data;
    }

    public void send(Message message) {
        sent.add(address + " " + text);
    }

    public void close() {
    }
}
