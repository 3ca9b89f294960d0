/*
 * Single shared first-in, first-out queue of Event objects, created on the first getInstance call;
 * push appends and pop takes the oldest.
 */
import java.util.Vector;

public final class MessageQueue {

    private final Vector pending = new Vector(20, 10);
    private static MessageQueue instance = null;

    private MessageQueue() {
    }

    public final void push(Event e) {
        pending.addElement(e);
    }

    public final Event pop() {
        // Throws NoSuchElementException on an empty queue, so check isEmpty first.
        Event e = (Event) pending.firstElement();
        pending.removeElementAt(0);
        return e;
    }

    public final boolean isEmpty() {
        return pending.isEmpty();
    }

    public static final MessageQueue getInstance() {
        if (instance == null) {
            instance = new MessageQueue();
        }
        return instance;
    }

    /**
     * Does nothing before the first getInstance; trimToSize also frees the grown capacity.
     */
    public static final void clear() {
        if (instance != null) {
            instance.pending.removeAllElements();
            instance.pending.trimToSize();
        }
    }
}
