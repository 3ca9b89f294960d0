/**
 * One line of the map screen: the pair of room numbers that controls its visibility, and its two
 * endpoint coordinates.
 */
public final class MapEdge {
    public byte fromNode;
    public byte toNode;
    public short x1;
    public short y1;
    public short x2;
    public short y2;

    public MapEdge(int from, int x1, int y1, int to, int x2, int y2) {
	this.fromNode = (byte)from;
	this.x1 = (short)x1;
	this.y1 = (short)y1;
	this.toNode = (byte)to;
	this.x2 = (short)x2;
	this.y2 = (short)y2;
    }
}
