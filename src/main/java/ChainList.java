/**
 * Keeps objects in a doubly linked list ordered by the mode fixed at construction: 0 adds at the
 * head unsorted, 1 keeps compare order ascending from head to tail, and 2 keeps it descending.
 * Sorted adds, removals and repositions swap or shift values between nodes instead of relinking
 * them, so a node's content can change while the links stay put. One cursor is shared by locate,
 * next, previous, reset and removal. Objects are matched by identity (!=), not by equals.
 */
public abstract class ChainList {
    public int size;
    private final byte mode;
    private ChainNode head;
    private ChainNode tail;
    /**
     * Node that next and previous read from; null means no walk is in progress, which lets
     * next(true) or previous(true) start again from an end.
     */
    private ChainNode cursor = null;
    
    public abstract int compare(Object o1, Object o2);
    
    public ChainList(final byte mode) {
        this.head = null;
        this.mode = mode;
        this.size = 0;
    }
    
    public final void add(final Object value) {
        switch (mode) {
            case 0: {
                addDisordered(value);
                break;
            }
            case 1: {
                addAscending(value);
                break;
            }
            case 2: {
                addDescending(value);
                break;
            }
        }
        ++this.size;
    }
    
    /**
     * Links a new node in front of the head; on an empty list the node becomes the tail as well.
     */
    private void addDisordered(final Object value) {
        final ChainNode newNode = new ChainNode(this);
        ChainNode.setValue(newNode, value);
        if (this.head != null) {
            ChainNode.setPrev(this.head, newNode);
            ChainNode.setNext(newNode, this.head);
        }
        else {
            this.tail = newNode;
        }
        this.head = newNode;
    }
    
    /**
     * Inserts at the head, then swaps the new value toward the tail while the next value compares
     * lower. It stops at the first value that is equal or greater, so the new value lands before
     * equal ones. Example with 1,3,5 and a new 4: 4,1,3,5 becomes 1,4,3,5, then 1,3,4,5, and the
     * walk stops because 5 >= 4.
     */
    private void addAscending(final Object value) {
        addDisordered(value);
        ChainNode crtNode = this.head;
        while (crtNode != null && ChainNode.getNext(crtNode) != null) {
            if (this.compare(ChainNode.getValue(ChainNode.getNext(crtNode)), ChainNode.getValue(crtNode)) >= 0) {
                break;
            }
            final Object tmpValue = ChainNode.getValue(crtNode);
            ChainNode.setValue(crtNode, ChainNode.getValue(ChainNode.getNext(crtNode)));
            crtNode = ChainNode.getNext(crtNode);
            ChainNode.setValue(crtNode, tmpValue);
        }
    }
    
    /**
     * Same walk with the test reversed: the new value passes each next value that compares greater
     * and stops before the first one that is equal or lower.
     */
    private void addDescending(final Object value) {
        addDisordered(value);
        ChainNode crtNode = this.head;
        while (crtNode != null && ChainNode.getNext(crtNode) != null) {
            if (this.compare(ChainNode.getValue(ChainNode.getNext(crtNode)), ChainNode.getValue(crtNode)) <= 0) {
                break;
            }
            final Object tmpValue = ChainNode.getValue(crtNode);
            ChainNode.setValue(crtNode, ChainNode.getValue(ChainNode.getNext(crtNode)));
            crtNode = ChainNode.getNext(crtNode);
            ChainNode.setValue(crtNode, tmpValue);
        }
    }
    
    public final void remove(final Object value) {
        switch (this.mode) {
            case 0: {
                removeDisordered(value);
                return;
            }
            case 1:
            case 2: {
                removeOrdered(value);
                return;
            }
            default: {
                return;
            }
        }
    }
    
    /**
     * Unlinks the matching node and updates head or tail when it was an end. A cursor on that node
     * moves to its successor, so a tailward walk can go on. When nothing matches, a message is
     * printed and size is unchanged.
     */
    private void removeDisordered(final Object value) {
        ChainNode crtnode = this.head;
        while (crtnode != null && ChainNode.getValue(crtnode) != value) {
            crtnode = ChainNode.getNext(crtnode);
        }
        if (crtnode == null) {
            System.out.println("[ChainList.removeDisordered()]: Cannot Find Object");
            return;
        }
        if (ChainNode.getPrev(crtnode) != null) {
            ChainNode.setNext(ChainNode.getPrev(crtnode), ChainNode.getNext(crtnode));
        }
        else {
            this.head = ChainNode.getNext(crtnode);
        }
        if (ChainNode.getNext(crtnode) != null) {
            ChainNode.setPrev(ChainNode.getNext(crtnode), ChainNode.getPrev(crtnode));
        }
        else {
            this.tail = ChainNode.getPrev(crtnode);
        }
        if (this.cursor == crtnode) {
            this.cursor = ChainNode.getNext(crtnode);
        }
        --this.size;
    }
    
    /**
     * Copies each later value one node toward the head, then cuts the tail node, so order holds
     * without relinking. Example: removing B from A,B,C,D gives A,C,D,D, then A,C,D. Removing the
     * only node empties the list.
     */
    private void removeOrdered(final Object value) {
        ChainNode crtNode = this.head;
        while (crtNode != null && ChainNode.getValue(crtNode) != value) {
            crtNode = ChainNode.getNext(crtNode);
        }
        if (crtNode == null) {
            System.out.println("[ChainList.removeOrdered()]: Cannot Find Object");
            return;
        }
        // shift the following values back by one, then drop the last node
        while (ChainNode.getNext(crtNode) != null) {
            ChainNode.setValue(crtNode, ChainNode.getValue(ChainNode.getNext(crtNode)));
            crtNode = ChainNode.getNext(crtNode);
        }
        if (ChainNode.getPrev(crtNode) != null) {
            ChainNode.setNext(ChainNode.getPrev(crtNode), null);
            this.tail = ChainNode.getPrev(crtNode);
        }
        else {
            this.head = null;
            this.tail = null;
        }
        --this.size;
    }
    
    /**
     * Puts the cursor on the value's node, so the next call to next or previous returns the value
     * itself. If the value is absent, a message is printed, the cursor stays null and
     * IllegalArgumentException is thrown.
     */
    public final void locate(final Object value) {
        this.cursor = this.head;
        while (this.cursor != null && ChainNode.getValue(this.cursor) != value) {
            this.cursor = ChainNode.getNext(this.cursor);
        }
        if (this.cursor == null) {
            System.out.println("[ChainList.locate()]: Cannot Find Object");
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Restores order after a held value's compare key has changed. The value swaps toward the head
     * while its predecessor sorts strictly after it (mode 1) or strictly before it (mode 2). It
     * then swaps toward the tail while its successor sorts strictly before it (mode 1) or strictly
     * after it (mode 2). Mode 0 leaves the list as is.
     */
    public final void reposition(final Object value) {
        ChainNode crtNode = this.head;
        while (crtNode != null && ChainNode.getValue(crtNode) != value) {
            crtNode = ChainNode.getNext(crtNode);
        }
        if (crtNode == null) {
            System.out.println("Cannot Find Object");
            return;
        }
        // move the value towards the head while it is out of order
        switch (this.mode) {
            case 1: {
                while (crtNode != null && ChainNode.getPrev(crtNode) != null && this.compare(ChainNode.getValue(ChainNode.getPrev(crtNode)), ChainNode.getValue(crtNode)) > 0) {
                    final Object tmpValue = ChainNode.getValue(crtNode);
                    ChainNode.setValue(crtNode, ChainNode.getValue(ChainNode.getPrev(crtNode)));
                    crtNode = ChainNode.getPrev(crtNode);
                    ChainNode.setValue(crtNode, tmpValue);
                }
                break;
            }
            case 2: {
                while (crtNode != null && ChainNode.getPrev(crtNode) != null && this.compare(ChainNode.getValue(ChainNode.getPrev(crtNode)), ChainNode.getValue(crtNode)) < 0) {
                    final Object tmpValue = ChainNode.getValue(crtNode);
                    ChainNode.setValue(crtNode, ChainNode.getValue(ChainNode.getPrev(crtNode)));
                    crtNode = ChainNode.getPrev(crtNode);
                    ChainNode.setValue(crtNode, tmpValue);
                }
                break;
            }
            default: {
                break;
            }
        }
        // then towards the tail while it is out of order
        switch (this.mode) {
            case 1: {
                while (crtNode != null) {
                    if (ChainNode.getNext(crtNode) == null) {
                        break;
                    }
                    if (this.compare(ChainNode.getValue(ChainNode.getNext(crtNode)), ChainNode.getValue(crtNode)) >= 0) {
                        break;
                    }
                    final Object tmpValue = ChainNode.getValue(crtNode);
                    ChainNode.setValue(crtNode, ChainNode.getValue(ChainNode.getNext(crtNode)));
                    crtNode = ChainNode.getNext(crtNode);
                    ChainNode.setValue(crtNode, tmpValue);
                }
                break;
            }
            case 2: {
                while (crtNode != null && ChainNode.getNext(crtNode) != null) {
                    if (this.compare(ChainNode.getValue(ChainNode.getNext(crtNode)), ChainNode.getValue(crtNode)) > 0) {
                        final Object tmpValue = ChainNode.getValue(crtNode);
                        ChainNode.setValue(crtNode, ChainNode.getValue(ChainNode.getNext(crtNode)));
                        crtNode = ChainNode.getNext(crtNode);
                        ChainNode.setValue(crtNode, tmpValue);
                    }
                    else {
                        break;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Returns the cursor's value and steps toward the head, so repeated calls walk from tail to
     * head. With no cursor, reset true starts at the tail and reset false returns null. After the
     * head is returned the cursor is null again.
     */
    public final Object next(final boolean reset) {
        if (reset && this.cursor == null) {
            this.cursor = this.tail;
        }
        if (this.cursor == null) {
            return null;
        }
        final Object rtnValue = ChainNode.getValue(this.cursor);
        this.cursor = ChainNode.getPrev(this.cursor);
        return rtnValue;
    }
    
    /**
     * Mirror of next: walks from head to tail, and reset true with no cursor starts at the head.
     */
    public final Object previous(final boolean reset) {
        if (reset && this.cursor == null) {
            this.cursor = this.head;
        }
        if (this.cursor == null) {
            return null;
        }
        final Object rtnValue = ChainNode.getValue(this.cursor);
        this.cursor = ChainNode.getNext(this.cursor);
        return rtnValue;
    }
    
    public final void reset() {
        this.cursor = null;
    }
}
