// Stand-in for javax.wireless.messaging (JSR 120), which MicroEmulator lacks: only what ChoiceDialog calls.
// A message whose payload is text.
package javax.wireless.messaging;

/**
 * This has no getPayloadText, unlike JSR 120.
 */
public interface TextMessage extends Message {
    void setPayloadText(String data);
}
