/**
 * Mutable integer pair, both zero unless set by the constructor.
 */
public final class Point {
    public int x = 0;
    public int y = 0;

    public Point() {
    }

    public Point(int x, int y) {
	this.x = x;
	this.y = y;
    }
}
