// Stand-in for javax.wireless.messaging (the Wireless Messaging API, JSR 120), which MicroEmulator lacks
// and no registry serves: only what ChoiceDialog calls. A message that a MessageConnection sends.
package javax.wireless.messaging;

/**
 * This is empty here, unlike JSR 120's Message with getAddress, setAddress and getTimestamp.
 */
public interface Message {
}
