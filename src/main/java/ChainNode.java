/**
 * Holds one list value and links to its two neighbours, which ChainList reads and writes through
 * the static accessors below, passing the node first. The constructor ignores its list argument,
 * so a new node starts unlinked with a null value.
 */
public final class ChainNode {
    private ChainNode prev;
    private ChainNode next;
    private Object value;
    
    public ChainNode(final ChainList obj) {
    }
    
    public static void setValue(final ChainNode crtNode, final Object value) {
        crtNode.value = value;
    }
    
    public static void setPrev(final ChainNode crtNode, final ChainNode prev) {
        crtNode.prev = prev;
    }
    
    public static void setNext(final ChainNode crtNode, final ChainNode next) {
        crtNode.next = next;
    }
    
    public static ChainNode getNext(final ChainNode crtNode) {
        return crtNode.next;
    }
    
    public static Object getValue(final ChainNode crtNode) {
        return crtNode.value;
    }
    
    public static ChainNode getPrev(final ChainNode crtNode) {
        return crtNode.prev;
    }
}
